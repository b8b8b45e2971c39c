package com.tf.write.viewer.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.model.view5.DuplexPageable;

class PrintTest {

    /** a page that writes its number */
    private static final class Page implements Printable {
        final int number;

        Page(int number) {
            this.number = number;
        }

        public int print(Graphics g, PageFormat format, int index) {
            g.drawString("Page " + number, 72, 72);
            return PAGE_EXISTS;
        }
    }

    private static Book pages(int count) {
        Book book = new Book();
        for (int i = 1; i <= count; i++) {
            book.append(new Page(i), new PageFormat());
        }
        return book;
    }

    /** the numbers of the pages, 0 for a blank side */
    private static String numbers(Pageable pages) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pages.getNumberOfPages(); i++) {
            Printable p = pages.getPrintable(i);
            sb.append(p instanceof Page ? ((Page) p).number : 0).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    void pageRangesSelectThePagesInOrder() {
        Book book = pages(6);
        assertEquals("2 3 4 6", numbers(PrintBuilder.selectPages(book, new String[] {"2-4", "6"})));
        assertEquals("5 6", numbers(PrintBuilder.selectPages(book, new String[] {"5-9"})));
        assertEquals("1 2 3 4 5 6", numbers(PrintBuilder.selectPages(book, null)));
        assertThrows(NumberFormatException.class,
                () -> PrintBuilder.selectPages(book, new String[] {"x"}));
    }

    @Test
    void manualDuplexPrintsFrontsThenBacks() {
        Book book = pages(5);
        DuplexPageable fronts = new DuplexPageable(book, true, false, false);
        assertEquals("1 3 5", numbers(fronts));
        DuplexPageable backs = new DuplexPageable(book, true, false, false);
        backs.markBackSide();
        assertEquals("2 4 0", numbers(backs));
        DuplexPageable flipped = new DuplexPageable(book, true, false, true);
        flipped.markBackSide();
        assertEquals("0 4 2", numbers(flipped));
        assertSame(book.getPageFormat(4), backs.getPageFormat(2));
    }

    @Test
    void printingToAFileWritesPostScript(@TempDir File dir) throws Exception {
        File file = new File(dir, "out.ps");
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new Destination(file.toURI()));
        PagePrinter.print(pages(2), null, attributes);
        String ps = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(ps.startsWith("%!PS"));
        assertTrue(ps.contains("%%Pages: 2") || ps.contains("%%Page: 2"));
    }

    @Test
    void pdfHoldsOnePagePerPage() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PdfPageWriter(out).write(pages(3));
        String pdf = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf.contains("/Count 3"));
        assertTrue(pdf.trim().endsWith("%%EOF"));
    }
}
