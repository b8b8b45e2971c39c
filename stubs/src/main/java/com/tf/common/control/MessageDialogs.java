/* Replacement of the outside library class com.tf.common.control.MessageDialogs: message and confirm dialogs through JOptionPane. */
package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message and confirm dialogs. The int arguments and results are JOptionPane's codes.
 */
public class MessageDialogs {

    /** Shows a message; the type is a JOptionPane message type, such as 2 for a warning. */
    public static void showMessageDialog(Component parent, String message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /**
     * Asks a question and returns the answer as a JOptionPane option: 0 yes, 1 no, 2 cancel,
     * -1 closed.
     */
    public static int showConfirmDialog(Component parent, String message, String title, int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }
}
