package com.tf.write.viewer.print;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.OutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes pages as a PDF file through OpenPDF: each page of the file has the page's paper size,
 * and the page is printed on OpenPDF's drawing surface, which writes its text as text and its
 * lines and shapes as vector drawing.
 */
public class PdfPageWriter {

    /** the text the widths of fonts are compared by */
    private static final String SAMPLE = "The quick brown fox jumps over the lazy dog. 0123456789";

    /**
     * The fonts of the text, embedded: the system's font of the name, or for a font the system
     * lacks, which the JDK draws with a font of its own, the system's font of the same widths;
     * else the standard fonts of PDF that OpenPDF takes for them. Each font is looked for once,
     * not again on each page.
     */
    private static final DefaultFontMapper FONTS = new DefaultFontMapper() {
        {
            FontFactory.registerDirectories();
        }

        private final java.util.Map<String, BaseFont> chosen = new java.util.concurrent.ConcurrentHashMap<String, BaseFont>();

        @Override
        public BaseFont awtToPdf(java.awt.Font font) {
            return chosen.computeIfAbsent(font.getFontName() + "/" + font.getStyle(), key -> choose(font));
        }

        private BaseFont choose(java.awt.Font font) {
            BaseFont found = FontFactory.getFont(font.getFontName(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED).getBaseFont();
            if (found != null) {
                return found;
            }
            java.awt.font.FontRenderContext context = new java.awt.font.FontRenderContext(null, false, true);
            double width = font.deriveFont(100f).getStringBounds(SAMPLE, context).getWidth();
            for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
                java.awt.Font same = new java.awt.Font(family, font.getStyle(), 100);
                if (same.getStringBounds(SAMPLE, context).getWidth() == width) {
                    found = FontFactory.getFont(same.getFontName(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED).getBaseFont();
                    if (found != null) {
                        return found;
                    }
                }
            }
            return super.awtToPdf(font);
        }
    };

    private final OutputStream out;

    public PdfPageWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * Writes the pages and closes the stream.
     */
    public void write(Pageable pages) throws IOException, PrinterException {
        Document document = new Document();
        try {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            for (int i = 0; i < pages.getNumberOfPages(); i++) {
                PageFormat format = pages.getPageFormat(i);
                document.setPageSize(new Rectangle((float) format.getWidth(), (float) format.getHeight()));
                if (i == 0) {
                    document.open();
                } else {
                    document.newPage();
                }
                Graphics2D g = writer.getDirectContent().createGraphics((float) format.getWidth(), (float) format.getHeight(), FONTS);
                try {
                    pages.getPrintable(i).print(g, format, i);
                } finally {
                    g.dispose();
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            document.close();
            out.close();
        }
    }
}
