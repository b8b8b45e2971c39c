/* Replacement of the outside library class com.tf.common.dlg.ConfirmDialogs: confirm dialogs through JOptionPane. */
package com.tf.common.dlg;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.tf.common.manager.ProductStrings;

/**
 * Confirm dialogs.
 */
public class ConfirmDialogs {

    /**
     * Tells the user that the document holds characters the chosen format cannot keep, names
     * their kinds when known, and asks whether to save anyway. Returns 0 to go on, another value
     * to stop.
     */
    public static int confirmUnsupportedCharacters(Component parent, String[] names) {
        StringBuilder message = new StringBuilder("The document contains characters that this format cannot keep");
        if (names != null && names.length > 0) {
            message.append(":");
            for (String name : names) {
                message.append("\n  ").append(name);
            }
        } else {
            message.append(".");
        }
        message.append("\nThey will be lost. Save anyway?");
        return JOptionPane.showConfirmDialog(parent, message.toString(), ProductStrings.PRODUCT_NAME,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }
}
