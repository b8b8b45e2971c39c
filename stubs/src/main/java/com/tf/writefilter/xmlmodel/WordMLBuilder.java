/* Part of the replacement of the outside import filters (com.tf.writefilter.*): writes what an importer read as WordML. */
package com.tf.writefilter.xmlmodel;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Builds a WordML document, one section of paragraphs and runs, from the formats an importer
 * read. Formats are Swing attribute sets with {@link StyleConstants} keys (sizes and indents in
 * points), as the JDK's RTF and HTML kits give them; a key that is not set is not written.
 */
public class WordMLBuilder {

    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
            + "<?mso-application progid=\"Word.Document\"?>\n"
            + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
            + " xmlns:wx=\"http://schemas.microsoft.com/office/word/2003/auxHint\" xml:space=\"preserve\">\n"
            + "<w:styles><w:style w:type=\"paragraph\" w:default=\"on\" w:styleId=\"Normal\"><w:name w:val=\"Normal\"/>"
            + "<w:rPr><w:rFonts w:ascii=\"Times New Roman\" w:h-ansi=\"Times New Roman\"/><w:sz w:val=\"24\"/></w:rPr>"
            + "</w:style></w:styles>\n<w:body><wx:sect>\n";

    private static final String TAIL = "<w:sectPr><w:pgSz w:w=\"11906\" w:h=\"16838\"/>"
            + "<w:pgMar w:top=\"1985\" w:right=\"1701\" w:bottom=\"1701\" w:left=\"1701\" w:header=\"851\""
            + " w:footer=\"992\" w:gutter=\"0\"/></w:sectPr>\n</wx:sect></w:body></w:wordDocument>\n";

    private static final String[] ALIGNMENTS = {"left", "center", "right", "both"};

    private final StringBuilder body = new StringBuilder();

    private boolean inParagraph;

    /**
     * Starts a paragraph with the paragraph format (alignment, left, right and first line
     * indents, space above and below); the paragraph before it ends.
     */
    public void startParagraph(AttributeSet format) {
        endParagraph();
        body.append("<w:p>");
        inParagraph = true;
        StringBuilder properties = new StringBuilder();
        Object above = format.getAttribute(StyleConstants.SpaceAbove);
        Object below = format.getAttribute(StyleConstants.SpaceBelow);
        if (above != null || below != null) {
            properties.append("<w:spacing");
            twips(properties, "w:before", above);
            twips(properties, "w:after", below);
            properties.append("/>");
        }
        Object left = format.getAttribute(StyleConstants.LeftIndent);
        Object right = format.getAttribute(StyleConstants.RightIndent);
        Object first = format.getAttribute(StyleConstants.FirstLineIndent);
        if (left != null || right != null || first != null) {
            properties.append("<w:ind");
            twips(properties, "w:left", left);
            twips(properties, "w:right", right);
            if (first instanceof Number && ((Number) first).floatValue() < 0) {
                twips(properties, "w:hanging", Float.valueOf(-((Number) first).floatValue()));
            } else {
                twips(properties, "w:first-line", first);
            }
            properties.append("/>");
        }
        Object alignment = format.getAttribute(StyleConstants.Alignment);
        if (alignment instanceof Integer && (Integer) alignment >= 0 && (Integer) alignment < ALIGNMENTS.length) {
            properties.append("<w:jc w:val=\"").append(ALIGNMENTS[(Integer) alignment]).append("\"/>");
        }
        if (properties.length() > 0) {
            body.append("<w:pPr>").append(properties).append("</w:pPr>");
        }
    }

    /**
     * Adds a run of text with the character format (font family and size, bold, italic,
     * underline, strike-through, colour, superscript or subscript) to the paragraph; a tab
     * becomes a tab and a newline a line break.
     */
    public void addRun(String text, AttributeSet format) {
        if (text.isEmpty()) {
            return;
        }
        if (!inParagraph) {
            startParagraph(SimpleAttributeSet.EMPTY);
        }
        body.append("<w:r>");
        StringBuilder properties = new StringBuilder();
        Object family = format.getAttribute(StyleConstants.FontFamily);
        if (family instanceof String) {
            String name = escape((String) family);
            properties.append("<w:rFonts w:ascii=\"").append(name).append("\" w:h-ansi=\"").append(name).append("\"/>");
        }
        flag(properties, "w:b", format.getAttribute(StyleConstants.Bold));
        flag(properties, "w:i", format.getAttribute(StyleConstants.Italic));
        flag(properties, "w:strike", format.getAttribute(StyleConstants.StrikeThrough));
        Object color = format.getAttribute(StyleConstants.Foreground);
        if (color instanceof Color) {
            properties.append("<w:color w:val=\"")
                    .append(String.format("%06X", ((Color) color).getRGB() & 0xFFFFFF)).append("\"/>");
        }
        Object size = format.getAttribute(StyleConstants.FontSize);
        if (size instanceof Number && ((Number) size).floatValue() > 0) {
            properties.append("<w:sz w:val=\"").append(Math.round(((Number) size).floatValue() * 2)).append("\"/>");
        }
        if (Boolean.TRUE.equals(format.getAttribute(StyleConstants.Underline))) {
            properties.append("<w:u w:val=\"single\"/>");
        }
        if (Boolean.TRUE.equals(format.getAttribute(StyleConstants.Superscript))) {
            properties.append("<w:vertAlign w:val=\"superscript\"/>");
        } else if (Boolean.TRUE.equals(format.getAttribute(StyleConstants.Subscript))) {
            properties.append("<w:vertAlign w:val=\"subscript\"/>");
        }
        if (properties.length() > 0) {
            body.append("<w:rPr>").append(properties).append("</w:rPr>");
        }
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\t' || c == '\n') {
                appendText(chars);
                body.append(c == '\t' ? "<w:tab/>" : "<w:br/>");
            } else if (c >= ' ' && c != '\uFFFE' && c != '\uFFFF') {
                chars.append(c);
            }
        }
        appendText(chars);
        body.append("</w:r>");
    }

    /**
     * Adds the paragraphs under a Swing text element: each branch whose children are leaves is
     * a paragraph and each of its text leaves a run, a leaf named "br" a line break; the formats
     * of both are given by formatOf. The newline that ends a paragraph is left out.
     */
    public void addParagraphs(Element element, Function<Element, AttributeSet> formatOf) throws IOException {
        if (element.isLeaf()) {
            return;
        }
        if (!element.getElement(0).isLeaf()) {
            for (int i = 0; i < element.getElementCount(); i++) {
                addParagraphs(element.getElement(i), formatOf);
            }
            return;
        }
        startParagraph(formatOf.apply(element));
        for (int i = 0; i < element.getElementCount(); i++) {
            Element leaf = element.getElement(i);
            String text;
            try {
                text = leaf.getDocument().getText(leaf.getStartOffset(), leaf.getEndOffset() - leaf.getStartOffset());
            } catch (BadLocationException e) {
                throw new IOException(e);
            }
            if (!AbstractDocument.ContentElementName.equals(leaf.getName())) {
                // an element that is not text (an HTML break, image or comment) holds a space
                text = leaf.getName().equals("br") ? "\n" : "";
            }
            if (i == element.getElementCount() - 1 && text.endsWith("\n")) {
                text = text.substring(0, text.length() - 1);
            }
            addRun(text, formatOf.apply(leaf));
        }
        endParagraph();
    }

    /** Writes the document as UTF-8 WordML. */
    public void write(OutputStream out) throws IOException {
        endParagraph();
        out.write(HEAD.getBytes(StandardCharsets.UTF_8));
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.write(TAIL.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void endParagraph() {
        if (inParagraph) {
            body.append("</w:p>\n");
            inParagraph = false;
        }
    }

    private void appendText(StringBuilder chars) {
        if (chars.length() > 0) {
            body.append("<w:t>").append(escape(chars.toString())).append("</w:t>");
            chars.setLength(0);
        }
    }

    /** Appends the attribute with a length in points given in twips, when it is set. */
    private static void twips(StringBuilder xml, String name, Object points) {
        if (points instanceof Number) {
            xml.append(' ').append(name).append("=\"").append(Math.round(((Number) points).floatValue() * 20)).append('"');
        }
    }

    private static void flag(StringBuilder xml, String name, Object on) {
        if (Boolean.TRUE.equals(on)) {
            xml.append('<').append(name).append("/>");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
