/*
 * Runs as a Runnable that takes the save dialog's path, builds a book from the window's editor
 * layout and the viewer's page settings, and writes it as PDF through PdfPageWriter. A progress
 * display spans the write, and an I/O or printer failure is reported in an error box instead of
 * being thrown.
 */
package com.tf.write.viewer.action;

import java.awt.Component;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.tf.common.control.MessageDialogs;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;
import com.tf.write.viewer.print.PdfPageWriter;
import com.tf.write.viewer.print.PrintBuilder;
import com.tf.write.viewer.ui.control.ViewerControl;

/**
 * Saves the laid-out pages of a window's document as a PDF file, at the path chosen in the save
 * dialog.
 */
public class PDFSaveWorker implements Runnable {

    private final WriteWindow window;

    private final IFileDialog fileDialog;

    public PDFSaveWorker(WriteWindow window, IFileDialog fileDialog) {
        this.window = window;
        this.fileDialog = fileDialog;
    }

    public void run() {
        // the dialog gives the name as the user typed it: the extension is added here
        String path = fileDialog.getDirectory() + fileDialog.getFile();
        // The check ignores case, so "Report.PDF" is kept while "report" becomes "report.pdf".
        if (!path.toLowerCase().endsWith(".pdf")) {
            path += ".pdf";
        }
        // When the window is not a Component, the error box gets a null parent.
        Component parent = window instanceof Component ? (Component) window : null;
        ViewerControl control = window.getViewerControl();
        DocumentEditor editor = window.getController().getDocumentController().getDocumentEditor();
        Book book = PrintBuilder.createBook(editor, control.getPageSettings());
        // The progress maximum is the book's page count.
        control.startProgress(book.getNumberOfPages(), false);
        try {
            // An unopenable path fails here with an IOException; the writer closes the stream
            // itself.
            new PdfPageWriter(new FileOutputStream(path)).write(book);
        } catch (IOException e) {
            // Message type 0 is the error type.
            MessageDialogs.showMessageDialog(parent, e.getMessage(), ProductStrings.get("@@TFWRITE@@"), 0);
        } catch (PrinterException e) {
            MessageDialogs.showMessageDialog(parent, e.getMessage(), ProductStrings.get("@@TFWRITE@@"), 0);
        } finally {
            // Runs on success, on the caught failures and on any unchecked exception, so progress
            // never stays shown.
            control.stopProgress();
        }
    }
}
