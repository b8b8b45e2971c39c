package com.tf.write.viewer.ui.dlg;

import com.tf.write.WriteFrame;
import com.tf.write.model.Document;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;

/**
 * A window with a new document holding a text, for the dialog tests (they need a display).
 */
final class DialogWindows {

    private DialogWindows() {
    }

    /** A window, not shown, whose new document holds the text; call on the event thread. */
    static WriteFrame open(String text) {
        WriteFrame window = new WriteFrame();
        window.initUi();
        window.getController().getCurrent().load(null);
        Document doc = window.getController().getCurrent().getEditor().getDocument();
        doc.insertString(0, text, null);
        return window;
    }

    static void assumeDisplay() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    }
}
