/* Replacement of the outside library class com.tf.common.control.OptionPane: a confirm dialog through JOptionPane. */
package com.tf.common.control;

import java.awt.Component;

/**
 * Asks a question, as {@link MessageDialogs#showConfirmDialog} does.
 */
public class OptionPane {

    public static int showConfirmDialog(Component parent, String message, String title, int optionType, int messageType) {
        return MessageDialogs.showConfirmDialog(parent, message, title, optionType, messageType);
    }
}
