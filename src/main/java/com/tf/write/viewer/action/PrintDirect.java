package com.tf.write.viewer.action;

import java.awt.Component;
import java.awt.print.Book;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.view5.DuplexPageable;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.viewer.print.PagePrinter;
import com.tf.write.viewer.print.PrintBuilder;
import com.tf.write.viewer.ui.print.PrintDialog;

/**
 * The Print command: shows the print dialog and prints the document's laid-out pages with the
 * printer, page range, copies and paper chosen there, to the printer or, when printing to a file,
 * as PostScript into the file. Manual duplex prints the fronts of the sheets first and then,
 * after the user turned the stack, the backs; into a file both passes go one after the other.
 */
public class PrintDirect extends AbstractActionDelegate {

    public void actionPerformed(java.awt.event.ActionEvent e) {
        WriteWindow window = findContext(e);
        if (!isViewFlagSet(getAvailability(window))) {
            return;
        }
        Component parent = window instanceof Component ? (Component) window : null;
        DocumentEditor editor = window.getController().getDocumentController().getEditor();
        Book book = PrintBuilder.createBook(editor, window.getViewerControl().getPageSettings());

        List<PrintService> services = new ArrayList<PrintService>(
                Arrays.asList(PrinterJob.lookupPrintServices()));
        StreamPrintService fileService = PagePrinter.createPostScriptService(new ByteArrayOutputStream());
        if (fileService != null) {
            services.add(fileService);
        }
        PrintService selected = PrintServiceLookup.lookupDefaultPrintService();
        if (selected == null && !services.isEmpty()) {
            selected = services.get(0);
        }
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        JFrame frame = parent instanceof JFrame ? (JFrame) parent
                : (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, parent);
        PrintDialog dialog = PrintDialog.showDialog(frame, attributes,
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, selected,
                services.toArray(new PrintService[services.size()]));
        PrintService service = dialog.getPrintService();
        if (fileService != null) {
            fileService.dispose();
        }
        if (service == null) {
            return;
        }
        try {
            Pageable pages = PrintBuilder.selectPages(book, dialog.getPageRanges());
            if (dialog.isDuplex()) {
                printDuplex(pages, service, attributes, dialog.isDuplexFlipped(), parent);
            } else {
                PagePrinter.print(pages, service, attributes);
            }
        } catch (PrinterException ex) {
            JOptionPane.showMessageDialog(parent, ex.getMessage(),
                    ProductStrings.get("@@TFWRITE@@"), JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(parent, ex.getMessage(),
                    ProductStrings.get("@@TFWRITE@@"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prints both sides of the sheets by hand: the fronts, then the backs. Printing to a file
     * writes both passes into it; printing to a printer waits for the user to turn the sheets.
     */
    private static void printDuplex(Pageable pages, PrintService service,
            PrintRequestAttributeSet attributes, boolean flip, Component parent)
            throws PrinterException, IOException {
        DuplexPageable fronts = new DuplexPageable(pages, true, false, flip);
        DuplexPageable backs = new DuplexPageable(pages, true, false, flip);
        backs.markBackSide();
        if (attributes.containsKey(Destination.class)) {
            Book both = new Book();
            for (Pageable side : new Pageable[] {fronts, backs}) {
                for (int i = 0; i < side.getNumberOfPages(); i++) {
                    both.append(side.getPrintable(i), side.getPageFormat(i));
                }
            }
            PagePrinter.print(both, service, attributes);
            return;
        }
        PagePrinter.print(fronts, service, attributes);
        int answer = JOptionPane.showConfirmDialog(parent,
                ResourceLoader.getString("IDS_DLG_PRINT_TURN_SHEETS"),
                ProductStrings.get("@@TFWRITE@@"), JOptionPane.OK_CANCEL_OPTION);
        if (answer == JOptionPane.OK_OPTION) {
            PagePrinter.print(backs, service, attributes);
        }
    }

}
