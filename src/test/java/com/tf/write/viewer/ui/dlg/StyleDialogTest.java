/*
 * Builds a style dialog for the document's Normal style, renames the style to Body in the name
 * field, and checks that the follow list swaps the old name for the new one before apply writes
 * the style.
 */
package com.tf.write.viewer.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.WriteFrame;
import com.tf.write.model.Properties;
import com.tf.write.model.XML;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The style dialog's follow list tracks the name typed for the style.
 */
class StyleDialogTest {

    @Test
    void followListTracksTheNameTyped() throws Exception {
        DialogWindows.assumeDisplay();
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = DialogWindows.open("text");
            Properties normal = window.getController().getCurrent().getEditor().getDocument().getStyleSheet()
                    .getStyle("Normal");
            StyleDialog dialog = new StyleDialog(window, normal);
            JComboBox follow = (JComboBox) dialog.getComponent("IDC_FOLLOW");
            assertEquals("Normal", follow.getSelectedItem());

            ((JTextField) dialog.getComponent("IDC_NAME")).setText("Body");
            // After the rename the list holds Body, not Normal, and keeps it selected, so the
            // entry for the style itself follows its name.
            DefaultComboBoxModel items = (DefaultComboBoxModel) follow.getModel();
            assertTrue(items.getIndexOf("Body") >= 0);
            assertFalse(items.getIndexOf("Normal") >= 0);
            assertEquals("Body", follow.getSelectedItem());

            dialog.apply();
            assertEquals("Body", normal.getAttribute(XML.Tag.NAME));
            // Although the list shows Body, the test expects the stored next style to remain
            // Normal.
            assertEquals("Normal", normal.getAttribute(XML.Tag.NEXT));
            window.dispose();
        });
    }
}
