/* Replacement of the outside library class com.tf.common.control.impl.FileDialogFactory: makes file dialogs over JFileChooser. */
package com.tf.common.control.impl;

import java.awt.Component;

/**
 * Makes file dialogs.
 */
public class FileDialogFactory {

    /**
     * Makes a file dialog.
     *
     * @param parent the component the dialog is centred on
     * @param title the dialog's title
     * @param mode 1 to pick a file to write (as java.awt.FileDialog.SAVE), 0 to pick one to read
     * @param purpose which of the program's dialogs asks (2 save as, 11 print to file); it does
     *            not change the dialog
     */
    public static IFileDialog createFileDialog(Component parent, String title, int mode, int purpose) {
        return new SwingFileDialog(parent, title, mode);
    }

    /** Same as {@link #createFileDialog(Component, String, int, int)}. */
    public static IFileDialog createDialog(Component parent, String title, int mode, int purpose) {
        return createFileDialog(parent, title, mode, purpose);
    }
}
