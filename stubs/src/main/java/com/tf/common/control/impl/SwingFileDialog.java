/* Replacement of the outside library class com.tf.common.control.impl.SwingFileDialog: a file dialog over JFileChooser. */
package com.tf.common.control.impl;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file dialog that hands on to JFileChooser.
 */
public class SwingFileDialog implements IFileDialog {

    /** Mode of a dialog that picks a file to write. */
    static final int SAVE = 1;

    private final Component parent;
    private final int mode;
    private final JFileChooser chooser = new JFileChooser();
    private FileFilter[] fileFilters = new FileFilter[0];
    private int result = JFileChooser.CANCEL_OPTION;
    private File selectedFile;

    /**
     * @param parent the component the dialog is centred on
     * @param title the dialog's title
     * @param mode 1 to pick a file to write, 0 to pick one to read
     */
    SwingFileDialog(Component parent, String title, int mode) {
        this.parent = parent;
        this.mode = mode;
        chooser.setDialogTitle(title);
    }

    @Override
    public void setFileFilters(String[][] filters, int selectedIndex) {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(false);
        fileFilters = new FileFilter[filters.length];
        for (int i = 0; i < filters.length; i++) {
            String extension = filters[i][1];
            if (extension.equals("*")) {
                fileFilters[i] = chooser.getAcceptAllFileFilter();
            } else {
                fileFilters[i] = new FileNameExtensionFilter(filters[i][0] + " (*." + extension + ")", extension);
            }
            chooser.addChoosableFileFilter(fileFilters[i]);
        }
        if (selectedIndex >= 0 && selectedIndex < fileFilters.length) {
            chooser.setFileFilter(fileFilters[selectedIndex]);
        }
    }

    @Override
    public void setFilters(String[][] filters, int selectedIndex) {
        setFileFilters(filters, selectedIndex);
    }

    @Override
    public void setDirectory(String directory) {
        if (directory != null) {
            chooser.setCurrentDirectory(new File(directory));
        }
    }

    @Override
    public void setInitialDirectory(String directory) {
        setDirectory(directory);
    }

    @Override
    public void setFile(String file) {
        if (file == null) {
            return;
        }
        File f = new File(file);
        if (f.getParentFile() != null) {
            chooser.setCurrentDirectory(f.getParentFile());
        }
        chooser.setSelectedFile(f.getParentFile() != null ? f : new File(chooser.getCurrentDirectory(), file));
    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible) {
            return;
        }
        result = (mode == SAVE) ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        selectedFile = (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
    }

    @Override
    public int getResult() {
        return result;
    }

    /** The chosen file, or null when the dialog was cancelled. */
    public File getSelectedFile() {
        return selectedFile;
    }

    @Override
    public String getFile() {
        return selectedFile != null ? selectedFile.getName() : null;
    }

    @Override
    public String getDirectory() {
        if (selectedFile == null) {
            return null;
        }
        File folder = selectedFile.getAbsoluteFile().getParentFile();
        if (folder == null) {
            return null;
        }
        String path = folder.getPath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    @Override
    public int getSelectedFilterIndex() {
        FileFilter chosen = chooser.getFileFilter();
        for (int i = 0; i < fileFilters.length; i++) {
            if (fileFilters[i] == chosen) {
                return i;
            }
        }
        return 0;
    }
}
