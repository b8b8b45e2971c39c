package com.tf.write.viewer.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.WriteFrame;
import com.tf.write.model.DocumentEditor;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * The find and replace dialog finds a text, selects the text to find, and replaces every place.
 */
class FindReplaceDialogTest {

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
            assertEquals(2, dialog.replaceAll());
            assertEquals("dog and hat and dog", editor.getDocument().getText(0, editor.getDocument().getLength()));
            dialog.finish();
            window.dispose();
        });
    }
}
