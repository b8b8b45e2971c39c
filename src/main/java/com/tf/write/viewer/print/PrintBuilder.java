package com.tf.write.viewer.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import com.tf.write.model.DocumentEditor;

/**
 * Builds the book of pages that printing and the page exports (PDF, SVG) write, from the layout
 * of the document an editor shows.
 */
public class PrintBuilder {

    private PrintBuilder() {
    }

    /**
     * The pages of the editor's document, each with its own page format. The book is empty when
     * the editor has no page layout.
     *
     * @param pageSettings the page format for pages whose section sets none
     */
    public static Book createBook(DocumentEditor editor, PageFormat pageSettings) {
        Book book = new Book();
        Object source = editor.getClientProperty(PageSource.class);
        if (source instanceof PageSource) {
            append(book, ((PageSource) source).getPages(pageSettings), null);
        }
        return book;
    }

    /**
     * The pages in the given ranges, in the order the ranges give. A range is a page number or
     * two joined by a dash ("3", "2-5"), counted from 1; pages outside the source are left out.
     * With no ranges, all pages.
     *
     * @throws NumberFormatException for a range that is not one of these forms
     */
    public static Book selectPages(Pageable source, String[] ranges) {
        Book book = new Book();
        if (ranges == null || ranges.length == 0) {
            append(book, source, null);
            return book;
        }
        for (int r = 0; r < ranges.length; r++) {
            String range = ranges[r].trim();
            if (range.length() == 0) {
                continue;
            }
            int dash = range.indexOf('-');
            int from = Integer.parseInt(dash < 0 ? range : range.substring(0, dash).trim());
            int to = dash < 0 ? from : Integer.parseInt(range.substring(dash + 1).trim());
            if (from < 1 || to < from) {
                throw new NumberFormatException(range);
            }
            append(book, source, new int[] {from - 1, Math.min(to, source.getNumberOfPages()) - 1});
        }
        return book;
    }

    /**
     * Appends the pages of a source, all of them or those from span[0] to span[1].
     */
    private static void append(Book book, Pageable source, int[] span) {
        int from = span != null ? span[0] : 0;
        int to = span != null ? span[1] : source.getNumberOfPages() - 1;
        for (int i = from; i <= to; i++) {
            book.append(source.getPrintable(i), source.getPageFormat(i));
        }
    }
}
