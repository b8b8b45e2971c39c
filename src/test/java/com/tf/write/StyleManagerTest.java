/*
 * These tests check a document's StyleManager: which names it marks as built in, which styles it
 * contains, and that the style box is among its change listeners. The first two build a window
 * through WindowDriver.window and are skipped without a display, while the last needs only a bare
 * XMLDocument.
 */
package com.tf.write;

import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.StyleManager;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.control.StyleComboBox;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Each document's StyleManager: the styles of the new document's template are built in, a style
 * made from the style box is listed by the manager and shows in the box through its listener.
 */
class StyleManagerTest {

    @Test
    void templateStylesAreBuiltInAndANewStyleFromTheBoxIsListed() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // A null path loads a new document, whose template styles the manager marks as built in.
        WriteFrame window = WindowDriver.window(null);
        onEventThread(() -> {
            window.setVisible(true);
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            StyleManager styles = doc.getStyleManager();
            assertTrue(styles.isBuiltInName("Normal"));
            assertTrue(styles.isBuiltInName("heading 1"));
            assertTrue(styles.containsStyle("heading 1"));

            StyleComboBox box = (StyleComboBox) window.getStyleCombos()[0];
            // The box is registered with the manager as a change listener, the route by which it
            // learns of a new style.
            assertTrue(Arrays.asList(styles.getChangeListeners()).contains(box));
            box.showPopup();
            box.hidePopup();
            // Text is inserted first so the caret at 3 sits in a paragraph the new style can go
            // on.
            editor.getDocument().insertString(0, "Quoted words", null);
            editor.select(3, 3);
            box.getEditor().setItem("Quote");
            ((JTextField) box.getEditor().getEditorComponent()).postActionEvent();

            assertTrue(styles.containsStyle("Quote"));
            assertFalse(styles.isBuiltInName("Quote"));
            List<Object> items = new java.util.ArrayList<Object>();
            for (int i = 0; i < box.getItemCount(); i++) {
                items.add(box.getItemAt(i));
            }
            // A frequency of exactly 1 fails if the new name is added to the box twice.
            assertEquals(1, Collections.frequency(items, "Quote"), items.toString());
            // the new style shows under its name only, not under the key it was made with
            assertFalse(items.contains("Style1"), items.toString());
            window.dispose();
            return null;
        });
    }

    @Test
    void aFileStylesAreNotBuiltIn() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        WriteFrame window = WindowDriver.window(
                new File(StyleManagerTest.class.getResource("/wordml/styles.xml").toURI()).getPath());
        onEventThread(() -> {
            StyleManager styles = window.getController().getCurrent().getEditor().getDocument().getStyleManager();
            // For a document loaded from a file, "Normal" counts neither as built in nor as
            // contained.
            assertFalse(styles.isBuiltInName("Normal"));
            assertFalse(styles.containsStyle("Normal"));
            window.dispose();
            return null;
        });
    }

    @Test
    void aSecondMarkingListsTheBuiltInNamesOnce() {
        XMLDocument doc = new XMLDocument();
        StyleManager styles = doc.getStyleManager();
        // Marking twice and removing once must leave Normal gone, which holds only if the second
        // call did not list the names again.
        styles.applyBuiltInStyles(doc);
        styles.applyBuiltInStyles(doc);
        styles.removeStyle("Normal");
        assertFalse(styles.containsStyle("Normal"));
    }
}
