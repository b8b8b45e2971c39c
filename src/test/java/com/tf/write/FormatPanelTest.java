/*
 * Opens Formats.xml, shows the format panel with ShowFormatPanel and finds its buttons by
 * component name in panel 3 through ComponentFinder. The selected state of the buttons is read
 * back after each caret move and each click, to check that they follow the format of the caret's
 * paragraph. Two clicks on the first paragraph are then undone one at a time, in reverse order.
 * Running ShowFormatPanel a second time hides the panel again.
 */
package com.tf.write;

import static com.tf.write.FormatCommandsTest.run;
import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ModelUtil;
import com.tf.write.util.ComponentFinder;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The format panel of the window (View > Format Panel): its buttons center a paragraph and
 * double its line spacing, each one undo step, and they show the caret paragraph's format.
 */
class FormatPanelTest {

    @Test
    void centerAndDoubleSpaceFromThePanelThenUndo() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        WriteFrame window = WindowDriver.window(new File(getClass().getResource("Formats.xml").toURI()).getPath());
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            run(window, "ShowFormatPanel");
            assertTrue(window.getPanel(3).isVisible());
            // the second paragraph is centered: its button shows when the caret comes there
            editor.select(25, 25);
            // Offset 25 is in the second paragraph, the centred one that ImportTest's checks also
            // read at 25.
            assertTrue(button(window, "AlignCenter").isSelected());
            editor.select(3, 3);
            assertTrue(button(window, "AlignLeft").isSelected() && button(window, "SingleLineSpacing").isSelected());

            button(window, "AlignCenter").doClick();
            button(window, "DoubleLineSpacing").doClick();
            AttributeSet2 first = editor.getDocument().getParagraphElement(3).getAttributes();
            // In this test, alignment 1 is centred and 0 is left; a spacing ratio of 2 is double
            // spacing and 1 is single.
            assertEquals(1, ModelUtil.getAlignment(first));
            assertEquals(2f, ModelUtil.getSpacingRatio(first));
            assertTrue(button(window, "AlignCenter").isSelected() && button(window, "DoubleLineSpacing").isSelected());

            // Each click was its own undo step: the first Undo reverts only the later spacing
            // change, and the alignment goes back only with the second.
            run(window, "Undo");
            assertEquals(1f, ModelUtil.getSpacingRatio(editor.getDocument().getParagraphElement(3).getAttributes()));
            run(window, "Undo");
            assertEquals(0, ModelUtil.getAlignment(editor.getDocument().getParagraphElement(3).getAttributes()));
            assertTrue(button(window, "AlignLeft").isSelected() && button(window, "SingleLineSpacing").isSelected());

            run(window, "ShowFormatPanel");
            assertFalse(window.getPanel(3).isVisible());
            window.dispose();
            return null;
        });
    }

    /**
     * The cast assumes that the named component found in panel 3 is a button.
     */
    private static AbstractButton button(WriteFrame window, String name) {
        return (AbstractButton) ComponentFinder.find(window.getPanel(3), name);
    }
}
