/*
 * Tests printing at two levels. One level is page selection and manual duplex ordering on a plain
 * Book of numbered pages. The other is the full print path through the editor's Print dialog on a
 * shown window. Each Page keeps its number, so the numbers helper can render any Pageable as a
 * string such as "2 3 4 6", with 0 for a blank side. The dialog tests run File > Print as a
 * background task, drive the dialog on the event thread through WindowDriver, and wait on the task
 * with a timeout. The print-to-file test then reads the written PostScript back into page texts.
 * Both dialog tests are skipped on a headless environment.
 */
package com.tf.write.viewer.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.WindowDriver;
import com.tf.write.WriteFrame;
import com.tf.write.api.EditorActions;
import com.tf.write.model.view5.DuplexPageable;
import com.tf.write.viewer.ui.print.PrintDialog;
import com.tf.write.viewer.ui.print.TFPrintPageRangesPane;

class PrintTest {

    /** a page that writes its number */
    private static final class Page implements Printable {
        /**
         * Numbers start at 1, as pages() assigns them.
         */
        final int number;

        Page(int number) {
            this.number = number;
        }

        /**
         * Format and index are ignored, and every call returns PAGE_EXISTS, so any index the
         * wrappers pass through prints.
         */
        public int print(Graphics g, PageFormat format, int index) {
            g.drawString("Page " + number, 72, 72);
            return PAGE_EXISTS;
        }
    }

    private static Book pages(int count) {
        Book book = new Book();
        for (int i = 1; i <= count; i++) {
            // Each page gets its own new PageFormat, so assertSame can tell which page a format
            // came from.
            book.append(new Page(i), new PageFormat());
        }
        return book;
    }

    /** the numbers of the pages, 0 for a blank side */
    private static String numbers(Pageable pages) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pages.getNumberOfPages(); i++) {
            Printable p = pages.getPrintable(i);
            // Anything that is not a Page, such as a blank side added by duplex, is written as 0.
            sb.append(p instanceof Page ? ((Page) p).number : 0).append(' ');
        }
        // trim removes the trailing space left after the last number.
        return sb.toString().trim();
    }

    @Test
    void pageRangesSelectThePagesInOrder() {
        Book book = pages(6);
        // Ranges are 1-based and inclusive: "2-4" picks pages 2, 3 and 4, and "6" picks page 6, in
        // the order given.
        assertEquals("2 3 4 6", numbers(PrintBuilder.selectPages(book, new String[] {"2-4", "6"})));
        // A range reaching past the book is cut at its last page, null selects every page, and a
        // non-numeric range throws NumberFormatException.
        assertEquals("5 6", numbers(PrintBuilder.selectPages(book, new String[] {"5-9"})));
        assertEquals("1 2 3 4 5 6", numbers(PrintBuilder.selectPages(book, null)));
        assertThrows(NumberFormatException.class,
                () -> PrintBuilder.selectPages(book, new String[] {"x"}));
    }

    @Test
    void manualDuplexPrintsFrontsThenBacks() {
        Book book = pages(5);
        DuplexPageable fronts = new DuplexPageable(book, true, false, false);
        // Before markBackSide, the fronts are the odd pages 1, 3 and 5.
        assertEquals("1 3 5", numbers(fronts));
        DuplexPageable backs = new DuplexPageable(book, true, false, false);
        backs.markBackSide();
        // After markBackSide, the even pages come out, and five pages need three sheets, so the
        // third back is blank (0).
        assertEquals("2 4 0", numbers(backs));
        DuplexPageable flipped = new DuplexPageable(book, true, false, true);
        flipped.markBackSide();
        // With the last constructor argument true, the backs come out in reverse order, blank side
        // first.
        assertEquals("0 4 2", numbers(flipped));
        // The blank back at index 2 shares the PageFormat of page 5 (index 4), the front of the
        // same sheet.
        assertSame(book.getPageFormat(4), backs.getPageFormat(2));
    }

    /** The text each page of a PostScript file shows, one glyph after another. */
    private static List<String> pageTexts(String ps) {
        // Each "%%Page:" line starts a new entry, and each line matching GLYPH appends the
        // character whose code is its two hex digits; for example, "<41> 1 2 3 S" appends 'A'.
        // Glyph lines before the first page marker are dropped by the isEmpty check.
        List<String> pages = new ArrayList<String>();
        for (String line : ps.split("\n")) {
            Matcher glyph = GLYPH.matcher(line);
            if (line.startsWith("%%Page:")) {
                pages.add("");
            } else if (glyph.matches() && !pages.isEmpty()) {
                pages.set(pages.size() - 1, pages.get(pages.size() - 1) + (char) Integer.parseInt(glyph.group(1), 16));
            }
        }
        return pages;
    }

    /**
     * matches() must cover the whole line: two lowercase hex digits in angle brackets, three
     * numbers, then S.
     */
    private static final Pattern GLYPH = Pattern.compile("<([0-9a-f]{2})> [-0-9.]+ [-0-9.]+ [-0-9.]+ S");

    /** Starts File > Print for the window; its task ends when the print does. */
    private static FutureTask<Object> startPrint(WriteFrame window) {
        // The print runs on a separate task so the test thread stays free to drive the modal
        // dialog. Returning null fits the Callable.
        return WindowDriver.start(() -> {
            EditorActions.printDocument(window);
            return null;
        });
    }

    /** Chooses the page range option of the dialog and types the range. */
    private static void chooseRange(PrintDialog dialog, String pages) throws Exception {
        WindowDriver.onEventThread(() -> {
            // The radio button and the text field are found by their child index in the pane (1
            // and 2), so a change in the pane's child order breaks this helper.
            TFPrintPageRangesPane range = WindowDriver.find(dialog, TFPrintPageRangesPane.class);
            ((JRadioButton) range.getComponent(1)).doClick();
            ((JTextField) range.getComponent(2)).setText(pages);
            return null;
        });
    }

    /** Presses the dialog's Print button, off the test thread: what it opens is answered next. */
    private static void pressPrint(PrintDialog dialog) {
        // The returned task is not kept: the test waits on the print task instead, after answering
        // whatever dialog the click opens.
        WindowDriver.start(() -> {
            ((JButton) dialog.getControl("IDC_DLG_PRINT_PRINT_BTN")).doClick();
            return null;
        });
    }

    @Test
    void printToAFileWritesThePagesOfTheRangeAndCancelPrintsNothing(@TempDir File dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // The resource URL is turned into a file path because WindowDriver.window opens a document
        // from a path.
        final WriteFrame window = WindowDriver.window(new File(PrintTest.class.getResource("/wordml/pages.xml").toURI()).getPath());
        FutureTask<Object> print = startPrint(window);
        final PrintDialog dialog = WindowDriver.waitFor(PrintDialog.class);
        WindowDriver.onEventThread(() -> {
            ((JButton) dialog.getControl("IDC_DLG_PRINT_CANCEL_BTN")).doClick();
            return null;
        });
        // Cancel must let printDocument return; if it does not finish within 10 seconds, get
        // throws TimeoutException and the test fails.
        print.get(10, TimeUnit.SECONDS);

        print = startPrint(window);
        WindowDriver.waitFor(PrintDialog.class);
        chooseRange(dialog, "2-3");
        WindowDriver.onEventThread(() -> {
            // three copies typed, not yet committed
            JSpinner copies = WindowDriver.find(dialog, JSpinner.class);
            ((JSpinner.DefaultEditor) copies.getEditor()).getTextField().setText("3");
            return null;
        });
        pressPrint(dialog);
        File file = new File(dir, "pages.ps");
        // Pressing Print opens a file dialog, which is answered with the temporary file.
        WindowDriver.answerFileDialog(file, "prn");
        print.get(20, TimeUnit.SECONDS);
        // ISO_8859_1 maps each byte to one character, so any byte in the PostScript decodes
        // without error.
        String ps = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(ps.startsWith("%!PS"));
        // Exactly two pages are written, pages 2 and 3 of the document, showing "Sheet2" and
        // "Sheet3".
        assertEquals(Arrays.asList("Sheet2", "Sheet3"), pageTexts(ps));
        assertTrue(ps.contains("/NumCopies 3"), ps.substring(0, 2000));
    }

    @Test
    void closingTheDialogAfterAWrongRangePrintsNothing() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        final WriteFrame window = WindowDriver.window(new File(PrintTest.class.getResource("/wordml/pages.xml").toURI()).getPath());
        FutureTask<Object> print = startPrint(window);
        final PrintDialog dialog = WindowDriver.waitFor(PrintDialog.class);
        // "x" is not a valid range. After Print is pressed, the message it raises is answered with
        // OK, and the dialog is then closed through a WINDOW_CLOSING event.
        chooseRange(dialog, "x");
        pressPrint(dialog);
        WindowDriver.answer(JOptionPane.OK_OPTION);
        WindowDriver.onEventThread(() -> {
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        print.get(10, TimeUnit.SECONDS);
        // No print service was chosen, so nothing went to a printer.
        assertNull(dialog.getPrintService());
    }
}
