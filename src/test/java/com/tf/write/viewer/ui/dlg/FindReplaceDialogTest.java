/*
 * Drives the find and replace dialog both by building it directly and through the window's Find,
 * Replace and Undo actions. The tests type into the editable fields of the dialog's combo boxes,
 * call findNext and replaceAll, and read the editor's selection and text. The second test also
 * checks which tab each menu command opens and that one Undo reverts a whole replace-all.
 */
package com.tf.write.viewer.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.WindowDriver;
import com.tf.write.WriteFrame;
import com.tf.write.model.DocumentEditor;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * The find and replace dialog finds a text, selects the text to find, and replaces every place;
 * Edit > Find and Edit > Replace open it on their tabs.
 */
class FindReplaceDialogTest {

    /**
     * Returns the text field inside the editable combo box with that template id, so a test can
     * type a search or replacement as a user would.
     */
    private static JTextComponent box(FindReplaceDialog dialog, String id) {
        return (JTextComponent) ((JComboBox) dialog.getComponent(id)).getEditor().getEditorComponent();
    }

    @Test
    void findsAndReplacesAll() throws Exception {
        DialogWindows.assumeDisplay();
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = DialogWindows.open("Cat and hat and cat");
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            editor.select(0, 0);
            FindReplaceDialog dialog = new FindReplaceDialog(window, 0);
            box(dialog, "IDC_CMB_FIND_WHAT").setText("cat");
            // The first match is "Cat" at offset 0, so the search ignores case here; the next
            // match is "cat" at 16.
            assertTrue(dialog.findNext());
            assertEquals(0, editor.getSelectionStart());
            assertTrue(dialog.findNext());
            assertEquals(16, editor.getSelectionStart());

            // the Replace tab takes the text to find, and selects it all
            ((JTabbedPane) dialog.getComponent("IDC_TABS")).setSelectedIndex(1);
            assertEquals("cat", box(dialog, "IDC_CMB_FIND_WHAT2").getText());
            new SelectAllRunnable(dialog).run();
            assertEquals("cat", box(dialog, "IDC_CMB_FIND_WHAT2").getSelectedText());

            box(dialog, "IDC_CMB_REPLACE_WITH").setText("dog");
            // Two replacements: "Cat" at 0 and "cat" at 16; "hat" does not contain the search
            // text.
            assertEquals(2, dialog.replaceAll());
            assertEquals("dog and hat and dog", editor.getDocument().getText(0, editor.getDocument().getLength()));
            dialog.finish();
            window.dispose();
        });
    }

    /**
     * Fires the window's action of that name with the editor as source, as a menu command does;
     * both callers run it on the event thread.
     */
    private static void run(WriteFrame window, String command) {
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        window.getActions().get(command).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command));
    }

    @Test
    void editFindAndReplaceOpenTheirTabsAndReplaceAllIsOneUndoStep() throws Exception {
        DialogWindows.assumeDisplay();
        WriteFrame window = WindowDriver.onEventThread(() -> DialogWindows.open("Cat, cat and CAT"));
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        SwingUtilities.invokeAndWait(() -> run(window, "Find"));
        FindReplaceDialog find = WindowDriver.waitFor(FindReplaceDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Tab 0 is Find; the Replace command later must open on tab 1.
            assertEquals(0, FindReplaceDialog.getActiveTab(find));
            find.finish();
            run(window, "Replace");
        });
        FindReplaceDialog replace = WindowDriver.waitFor(FindReplaceDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, FindReplaceDialog.getActiveTab(replace));
            box(replace, "IDC_CMB_FIND_WHAT2").setText("cat");
            box(replace, "IDC_CMB_REPLACE_WITH").setText("dog");
            // All three case forms match, so the count is 3, and the single Undo that follows must
            // restore all of them.
            assertEquals(3, replace.replaceAll());
            assertEquals("dog, dog and dog", WindowDriver.text(editor));
            run(window, "Undo");
            assertEquals("Cat, cat and CAT", WindowDriver.text(editor));
            replace.finish();
            window.dispose();
        });
    }
}
