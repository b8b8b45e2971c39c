/*
 * Checks the Bullets and Numbering dialog on short multi-paragraph documents: the contents and
 * start state of its bullet and numbering lists, and what apply does to the selected paragraphs.
 * The list tests pick a template by setting the list index and sending a mouse release. They then
 * read each paragraph's list label through the label helper, which asks ModelUtil for the list
 * info of the paragraph at an offset.
 */
package com.tf.write.viewer.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.WriteFrame;
import com.tf.write.model.CharStyle;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ModelUtil;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Bullets and Numbering dialog shows its lists and makes the selected paragraphs a list.
 */
class StyleParagraphListDialogTest {

    @Test
    void showsNoneCustomAndSixTemplatesWithNewAndContinue() throws Exception {
        DialogWindows.assumeDisplay();
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = DialogWindows.open("one\ntwo");
            StyleParagraphListDialog dialog = new StyleParagraphListDialog(window);
            for (String id : new String[] {StyleParagraphListDialog.STYLE_LIST_ID,
                StyleParagraphListDialog.NUM_STYLE_LIST_ID}) {
                JList list = (JList) dialog.getComponent(id);
                // Eight entries in each list: "(none)", "Custom" and six templates, with "(none)"
                // selected at first.
                assertEquals(8, list.getModel().getSize());
                assertEquals("(none)", list.getModel().getElementAt(0).toString());
                assertEquals("Custom", list.getModel().getElementAt(1).toString());
                assertEquals(0, list.getSelectedIndex());
            }
            JRadioButton restart = (JRadioButton) dialog.getComponent("IDC_NEW");
            assertTrue(restart.isSelected());
            // no list at or before the caret: nothing to continue
            assertTrue(!restart.isEnabled() && !dialog.getComponent("IDC_CONTINUE").isEnabled());
            dialog.finish();
            window.dispose();
        });
    }

    @Test
    void numbersTwoSelectedParagraphs() throws Exception {
        DialogWindows.assumeDisplay();
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = DialogWindows.open("one\ntwo\nthree");
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            // In "one\ntwo\nthree", offsets 0 to 5 reach from "one" into "two", so two paragraphs
            // are selected and "three", starting at 8, is not.
            editor.select(0, 5);
            StyleParagraphListDialog dialog = new StyleParagraphListDialog(window);
            ((JTabbedPane) dialog.getComponent("IDC_TABBED_PANE")).setSelectedIndex(1);
            JList numbers = (JList) dialog.getComponent(StyleParagraphListDialog.NUM_STYLE_LIST_ID);
            // the user clicks the first numbering template
            numbers.setSelectedIndex(2);
            // After setting index 2, the first template after "(none)" and "Custom", the test
            // sends a release at (5, 5) with one click, the event a user's click ends with.
            numbers.dispatchEvent(new MouseEvent(numbers, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
            dialog.apply();

            assertEquals("1.", label(doc, 0));
            assertEquals("2.", label(doc, 4));
            // Offset 4 starts "two", numbered "2."; "three" at 8 is outside the selection and gets
            // no label.
            assertNull(label(doc, 8));
            window.dispose();
        });
    }

    @Test
    void switchesANumberedListToBullets() throws Exception {
        DialogWindows.assumeDisplay();
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = DialogWindows.open("one\ntwo\nthree");
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            // Offsets 0 to 10 end inside "three", so ListNumbered numbers all three paragraphs,
            // the third as "3.".
            editor.select(0, 10);
            window.getActions().get("ListNumbered").actionPerformed(
                    new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "ListNumbered"));
            assertEquals("3.", label(doc, 8));
            StyleParagraphListDialog dialog = new StyleParagraphListDialog(window);
            ((JTabbedPane) dialog.getComponent("IDC_TABBED_PANE")).setSelectedIndex(0);
            JList bullets = (JList) dialog.getComponent(StyleParagraphListDialog.STYLE_LIST_ID);
            // the user clicks the second bullet template (a square, Wingdings "n")
            bullets.setSelectedIndex(3);
            // Index 3 is one past the first bullet template; after the same release, apply is
            // expected to turn every numbered paragraph into a bullet.
            bullets.dispatchEvent(new MouseEvent(bullets, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
            dialog.apply();

            for (int offset : new int[] {0, 4, 8}) {
                assertEquals("n", label(doc, offset));
            }
            window.dispose();
        });
    }

    /**
     * Returns the list label text of the paragraph holding the offset, or null when ModelUtil
     * finds no list info for it.
     */
    private static String label(Document doc, int offset) {
        CharStyle info = ModelUtil.getListInfo(doc.getParagraphElement(offset).getAttributes(), doc.getStyleSheet());
        return info != null ? info.getText() : null;
    }
}
