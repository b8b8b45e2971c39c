/* Replacement of the outside library class com.tf.common.filter.SvgFilterWriter: writes printed pages as one SVG file. */
package com.tf.common.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import com.tf.io.custom.CustomIOException;

/**
 * Writes the pages of a book into one SVG file, the pages stacked from top to bottom in the
 * order of the book. Each page is printed into an image at {@link #SCALE} times 72 dots per inch,
 * which the SVG holds as an embedded PNG at the page's size in points.
 */
public class SvgFilterWriter {

    /** Image pixels per point. */
    private static final int SCALE = 2;

    private final String path;
    private final Book book;

    /**
     * @param path the SVG file to write
     * @param book the pages
     */
    public SvgFilterWriter(String path, Book book) {
        this.path = path;
        this.book = book;
    }

    /**
     * Writes the file.
     *
     * @param progress the caller's progress display (not advanced here)
     * @param parent the window the export runs for
     * @throws CustomIOException when a page cannot be printed or the file cannot be written;
     *             the message says why
     */
    public void export(Object progress, Component parent) throws CustomIOException {
        int pageCount = book.getNumberOfPages();
        double width = 0;
        double height = 0;
        for (int i = 0; i < pageCount; i++) {
            PageFormat format = book.getPageFormat(i);
            width = Math.max(width, format.getWidth());
            height += format.getHeight();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
                    + " version=\"1.1\" width=\"" + width + "pt\" height=\"" + height + "pt\""
                    + " viewBox=\"0 0 " + width + " " + height + "\">\n");
            double top = 0;
            for (int i = 0; i < pageCount; i++) {
                PageFormat format = book.getPageFormat(i);
                String png = Base64.getEncoder().encodeToString(renderPage(book.getPrintable(i), format, i));
                out.write("<image x=\"0\" y=\"" + top + "\" width=\"" + format.getWidth() + "\" height=\""
                        + format.getHeight() + "\" xlink:href=\"data:image/png;base64," + png + "\"/>\n");
                top += format.getHeight();
            }
            out.write("</svg>\n");
        } catch (IOException e) {
            throw new CustomIOException(path + ": " + e.getMessage());
        } catch (PrinterException e) {
            throw new CustomIOException(e.getMessage());
        }
    }

    /** Prints the page on a white image and returns the image as PNG bytes. */
    private static byte[] renderPage(Printable printable, PageFormat format, int pageIndex)
            throws PrinterException, IOException {
        int pixelWidth = (int) Math.ceil(format.getWidth() * SCALE);
        int pixelHeight = (int) Math.ceil(format.getHeight() * SCALE);
        BufferedImage image = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, pixelWidth, pixelHeight);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.scale(SCALE, SCALE);
            g.setColor(Color.BLACK);
            printable.print(g, format, pageIndex);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
