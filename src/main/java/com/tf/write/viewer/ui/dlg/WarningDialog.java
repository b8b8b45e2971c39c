package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user that rows can only be inserted with the caret in a table.
 */
public final class WarningDialog {

    private WarningDialog() {
    }

    public static void show(WriteWindow window) {
        JOptionPane.showMessageDialog(window instanceof Component ? (Component) window : null,
                ResourceLoader.getString("IDMS_INSERT_ROW_OUTSIDE_TABLE"), ProductStrings.get("@@TFWRITE@@"),
                JOptionPane.WARNING_MESSAGE);
    }
}
