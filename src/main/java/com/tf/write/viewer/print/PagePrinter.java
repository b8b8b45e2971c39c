package com.tf.write.viewer.print;

import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.PrintService;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;

/**
 * Prints pages with a print service, or as PostScript into a file.
 */
public class PagePrinter {

    private static final String POSTSCRIPT = "application/postscript";

    private PagePrinter() {
    }

    /**
     * Prints the pages with the service. With a Destination among the attributes the pages go as
     * PostScript into that file, whatever the service.
     */
    public static void print(Pageable pages, PrintService service,
            PrintRequestAttributeSet attributes) throws PrinterException, IOException {
        if (pages.getNumberOfPages() == 0) {
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(pages);
        Destination destination = (Destination) attributes.get(Destination.class);
        if (destination == null) {
            job.setPrintService(service);
            job.print(attributes);
            return;
        }
        PrintRequestAttributeSet rest = new HashPrintRequestAttributeSet(attributes);
        rest.remove(Destination.class);
        OutputStream out = new FileOutputStream(new File(destination.getURI()));
        try {
            StreamPrintService fileService = createPostScriptService(out);
            if (fileService == null) {
                throw new PrinterException("No PostScript output");
            }
            job.setPrintService(fileService);
            job.print(rest);
            fileService.dispose();
        } finally {
            out.close();
        }
    }

    /**
     * The JDK's PostScript stream service writing to the stream, or null when there is none.
     */
    public static StreamPrintService createPostScriptService(OutputStream out) {
        StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices(POSTSCRIPT);
        return factories.length > 0 ? factories[0].getPrintService(out) : null;
    }
}
