/* Replacement of the outside library interface com.tf.common.control.impl.IFileDialog: a file dialog. */
package com.tf.common.control.impl;

/**
 * A modal file dialog. Filters are {label, extension} pairs, the extension without a dot, or
 * "*" for all files.
 */
public interface IFileDialog {

    /** Sets the filters and which of them is chosen first. */
    void setFileFilters(String[][] filters, int selectedIndex);

    /** Same as {@link #setFileFilters(String[][], int)}. */
    void setFilters(String[][] filters, int selectedIndex);

    /** Sets the folder the dialog opens in. */
    void setDirectory(String directory);

    /** Same as {@link #setDirectory(String)}. */
    void setInitialDirectory(String directory);

    /** Sets the file name the dialog proposes; a path also sets the folder. */
    void setFile(String file);

    /** Showing the dialog waits until the user closes it. */
    void setVisible(boolean visible);

    /** 0 when the user approved a file, another value when the dialog was cancelled. */
    int getResult();

    /** The chosen file's name, or null when the dialog was cancelled. */
    String getFile();

    /** The chosen file's folder ending in a separator, or null when the dialog was cancelled. */
    String getDirectory();

    /** The index of the filter chosen at the end. */
    int getSelectedFilterIndex();
}
