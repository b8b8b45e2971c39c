package com.tf.write.viewer.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes pages as a PDF file: each page is drawn into an image at a fixed resolution, and the
 * file holds one page of the page's paper size showing that image.
 */
public class PdfPageWriter {

    /** the resolution the pages are drawn at, in dots per inch */
    private static final int RESOLUTION = 150;

    private final OutputStream out;

    /** the byte offset of each object written, by object number - 1 */
    private final List<Integer> offsets = new ArrayList<Integer>();

    private int position;

    public PdfPageWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * Writes the pages and closes the stream.
     */
    public void write(Pageable pages) throws IOException, PrinterException {
        try {
            int count = pages.getNumberOfPages();
            // objects: 1 catalog, 2 page tree, then for each page its page, content and image
            write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
            beginObject(1);
            write("<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
            beginObject(2);
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < count; i++) {
                kids.append(3 + 3 * i).append(" 0 R ");
            }
            write("<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>\nendobj\n");
            for (int i = 0; i < count; i++) {
                writePage(pages.getPrintable(i), pages.getPageFormat(i), i, 3 + 3 * i);
            }
            int xref = position;
            StringBuilder table = new StringBuilder();
            table.append("xref\n0 ").append(offsets.size() + 1).append('\n');
            table.append("0000000000 65535 f \n");
            for (Integer offset : offsets) {
                table.append(String.format("%010d 00000 n \n", offset));
            }
            table.append("trailer\n<< /Size ").append(offsets.size() + 1)
                    .append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            write(table.toString());
            out.flush();
        } finally {
            out.close();
        }
    }

    private void writePage(Printable printable, PageFormat format, int index, int number)
            throws IOException, PrinterException {
        double width = format.getWidth();
        double height = format.getHeight();
        int pixelWidth = (int) Math.ceil(width * RESOLUTION / 72);
        int pixelHeight = (int) Math.ceil(height * RESOLUTION / 72);
        BufferedImage image = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.white);
            g.fillRect(0, 0, pixelWidth, pixelHeight);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.scale(RESOLUTION / 72.0, RESOLUTION / 72.0);
            g.setColor(Color.black);
            printable.print(g, format, index);
        } finally {
            g.dispose();
        }

        String box = "[0 0 " + format(width) + " " + format(height) + "]";
        beginObject(number);
        write("<< /Type /Page /Parent 2 0 R /MediaBox " + box + " /Resources << /XObject << /Im"
                + index + " " + (number + 2) + " 0 R >> >> /Contents " + (number + 1)
                + " 0 R >>\nendobj\n");

        byte[] content = ("q " + format(width) + " 0 0 " + format(height) + " 0 0 cm /Im" + index
                + " Do Q\n").getBytes(StandardCharsets.ISO_8859_1);
        beginObject(number + 1);
        write("<< /Length " + content.length + " >>\nstream\n");
        write(content);
        write("\nendstream\nendobj\n");

        byte[] pixels = deflate(image);
        beginObject(number + 2);
        write("<< /Type /XObject /Subtype /Image /Width " + pixelWidth + " /Height " + pixelHeight
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length "
                + pixels.length + " >>\nstream\n");
        write(pixels);
        write("\nendstream\nendobj\n");
    }

    /**
     * The image's pixels, red, green and blue bytes row by row from the top, deflated.
     */
    private static byte[] deflate(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(bytes);
        int width = image.getWidth();
        int[] row = new int[width];
        byte[] rgb = new byte[width * 3];
        for (int y = 0; y < image.getHeight(); y++) {
            image.getRGB(0, y, width, 1, row, 0, width);
            for (int x = 0; x < width; x++) {
                rgb[3 * x] = (byte) (row[x] >> 16);
                rgb[3 * x + 1] = (byte) (row[x] >> 8);
                rgb[3 * x + 2] = (byte) row[x];
            }
            z.write(rgb);
        }
        z.finish();
        return bytes.toByteArray();
    }

    private static String format(double points) {
        return String.format(java.util.Locale.ROOT, "%.2f", points);
    }

    private void beginObject(int number) throws IOException {
        while (offsets.size() < number) {
            offsets.add(Integer.valueOf(0));
        }
        offsets.set(number - 1, Integer.valueOf(position));
        write(number + " 0 obj\n");
    }

    private void write(String text) throws IOException {
        write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private void write(byte[] bytes) throws IOException {
        out.write(bytes);
        position += bytes.length;
    }
}
