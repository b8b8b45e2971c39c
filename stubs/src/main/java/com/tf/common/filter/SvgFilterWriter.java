/* Replacement of the outside library class com.tf.common.filter.SvgFilterWriter: hands the printed pages on to Batik's SVG generator. */
package com.tf.common.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.tf.io.custom.CustomIOException;

/**
 * Writes the pages of a book into one SVG file, the pages stacked from top to bottom in the
 * order of the book. Each page is printed on Batik's SVG generator, which writes what the page
 * draws as SVG: its text as text, its lines and shapes as vector drawing.
 */
public class SvgFilterWriter {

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
            PageGraphics svg = new PageGraphics(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            svg.setSVGCanvasSize(new Dimension((int) Math.ceil(width), (int) Math.ceil(height)));
            double top = 0;
            for (int i = 0; i < pageCount; i++) {
                PageFormat format = book.getPageFormat(i);
                PageGraphics page = (PageGraphics) svg.create();
                page.translate(0, top);
                page.setColor(Color.WHITE);
                page.fill(new Rectangle2D.Double(0, 0, format.getWidth(), format.getHeight()));
                page.setColor(Color.BLACK);
                book.getPrintable(i).print(page, format, i);
                page.dispose();
                top += format.getHeight();
            }
            Element root = svg.getRoot();
            joinText(root);
            svg.stream(root, out, true, false);
        } catch (IOException | ParserConfigurationException e) {
            throw new CustomIOException(path + ": " + e.getMessage());
        } catch (PrinterException e) {
            throw new CustomIOException(e.getMessage());
        }
    }

    /**
     * Joins the text elements that follow one another on a line, as the characters a page draws
     * one at a time, into one text element that places each character where it was drawn.
     */
    private static void joinText(Node node) {
        Node previous = null;
        for (Node child = node.getFirstChild(); child != null;) {
            Node next = child.getNextSibling();
            if (previous != null && sameLine(previous, child)) {
                Element text = (Element) previous;
                text.setAttribute("x", text.getAttribute("x") + " " + ((Element) child).getAttribute("x"));
                text.setTextContent(text.getTextContent() + child.getTextContent());
                node.removeChild(child);
            } else {
                joinText(child);
                previous = "text".equals(child.getNodeName()) ? child : null;
            }
            child = next;
        }
    }

    /** Whether two text elements differ only in their x: the same line, font and colour. */
    private static boolean sameLine(Node a, Node b) {
        if (!"text".equals(b.getNodeName()) || a.getAttributes().getLength() != b.getAttributes().getLength()) {
            return false;
        }
        NamedNodeMap attributes = a.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            Node other = b.getAttributes().getNamedItem(attribute.getNodeName());
            if (!attribute.getNodeName().equals("x") && (other == null || !other.getNodeValue().equals(attribute.getNodeValue()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The SVG generator that also draws the spaces between the words a page draws, which it
     * leaves out: a character drawn on the line of the last one, further from it than half a
     * space, has a space drawn before it.
     */
    private static class PageGraphics extends SVGGraphics2D {

        private float lastEnd = Float.NaN;

        private float lastY;

        private AffineTransform lastTransform;

        PageGraphics(org.w3c.dom.Document document) {
            super(document);
        }

        PageGraphics(PageGraphics g) {
            super(g);
        }

        @Override
        public Graphics create() {
            return new PageGraphics(this);
        }

        @Override
        public void drawString(String s, float x, float y) {
            if (y == lastY && getTransform().equals(lastTransform) && x - lastEnd > getFontMetrics().charWidth(' ') / 2f) {
                super.drawString(" ", lastEnd, y);
            }
            super.drawString(s, x, y);
            lastEnd = x + getFontMetrics().stringWidth(s);
            lastY = y;
            lastTransform = getTransform();
        }
    }
}
