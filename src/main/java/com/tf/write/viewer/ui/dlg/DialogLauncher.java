package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

/**
 * Opens the properties dialog of a drawing. The drawing engine, which the dialog edits with, is a
 * plain stand-in in this program, so the dialog tells the user that drawing properties cannot be
 * edited.
 */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    /**
     * Opens the properties dialog of the selected drawing of the window's document.
     */
    public static void launch(WriteWindow window) {
        if (window == null || window.getController() == null || window.getController().getCurrent() == null) {
            return;
        }
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        if (editor != null) {
            show(editor.getSelectedDrawing());
        }
    }

    /**
     * Opens the properties dialog of the drawing; nothing happens without a drawing.
     */
    public static void show(Object drawing) {
        if (drawing == null) {
            return;
        }
        Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        JOptionPane.showMessageDialog(parent, ResourceLoader.getString("IDMS_DRAWING_PROPERTIES_UNAVAILABLE"),
                ProductStrings.get("@@TFWRITE@@"), JOptionPane.INFORMATION_MESSAGE);
    }
}
