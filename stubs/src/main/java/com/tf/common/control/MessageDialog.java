/* Replacement of the outside library class com.tf.common.control.MessageDialog: a message dialog through JOptionPane. */
package com.tf.common.control;

import java.awt.Component;

/**
 * Shows a message, as {@link MessageDialogs#showMessageDialog} does.
 */
public class MessageDialog {

    public static void show(Component parent, String message, String title, int messageType) {
        MessageDialogs.showMessageDialog(parent, message, title, messageType);
    }
}
