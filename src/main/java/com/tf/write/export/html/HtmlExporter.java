/*
 * Produces a complete HTML page: writeDocument writes the head, with a charset taken from the
 * writer's encoding and an optional title, then walks the blocks from the root. writeBlocks sends
 * paragraphs and tables to their writers and recurses into any other container, so a table inside
 * a cell comes out as a nested table. Paragraph and run formatting become inline CSS, with lengths
 * converted from twips to points. One FieldTracker is handed to getVisibleText for every run, so
 * field state carries across runs in document order.
 */
package com.tf.write.export.html;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import com.tf.write.export.ExportSupport;
import com.tf.write.export.FieldTracker;
import com.tf.write.export.FormatWriter;
import com.tf.write.export.TextFormat;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.Range;
import com.tf.write.model.XML;
import com.tf.write.viewer.ui.control.ViewerControl;

/**
 * Writes a document as HTML: paragraphs (headings for the heading styles) with their alignment
 * and indents, runs with bold, italic, underline, strike, super- and subscript, font, size and
 * colour, and tables. Characters outside ASCII are written as character references, so the file
 * reads the same in any encoding.
 */
public class HtmlExporter extends FormatWriter {

    /** the path of the file being written, for its title; may be null */
    private final String path;

    /**
     * Shared by all runs of the document, so a field that spans several runs is followed from one
     * run to the next.
     */
    private final FieldTracker fields = new FieldTracker();

    public HtmlExporter(Writer out, DocumentLimits model, String path, ViewerControl control) {
        super(out, model);
        this.path = path;
    }

    public HtmlExporter(Writer out, DocumentLimits model, ViewerControl control) {
        this(out, model, null, control);
    }

    public HtmlExporter(Writer out, DocumentLimits model, Range[] ranges) {
        super(out, model, ranges);
        path = null;
    }

    public HtmlExporter(Writer out, DocumentLimits model) {
        this(out, model, null, null);
    }

    public HtmlExporter(Writer out, DocumentLimits model, int pos, int len) {
        super(out, model, pos, len);
        path = null;
    }

    public HtmlExporter(Writer out, Element element) {
        super(out, element);
        path = null;
    }

    public HtmlExporter(Writer out, Element element, int pos, int len) {
        super(out, element, pos, len);
        path = null;
    }

    protected void writeDocument() throws IOException {
        // Charset.forName(...).name() turns the name OutputStreamWriter reports into the canonical
        // charset name; any other writer is declared as UTF-8.
        String charset = getWriter() instanceof OutputStreamWriter
                ? Charset.forName(((OutputStreamWriter) getWriter()).getEncoding()).name() : "UTF-8";
        print("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
                + charset + "\">\n");
        if (path != null) {
            // The title is the file name without its last extension: "/a/report.v2.doc" gives
            // "report.v2". The test dot > 0 keeps a name such as ".notes" whole.
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            print("<title>" + escape(dot > 0 ? name.substring(0, dot) : name) + "</title>\n");
        }
        print("</head>\n<body>\n");
        writeBlocks(getRoot());
        print("</body>\n</html>\n");
    }

    private void writeBlocks(Element element) throws IOException {
        for (Element child : getWrittenBlocks(element)) {
            XML.Tag tag = ExportSupport.tagOf(child);
            if (tag == XML.Tag.PARAGRAPH) {
                writeParagraph(child);
            } else if (tag == XML.Tag.TABLE) {
                writeTable(child);
            } else {
                // Containers that are neither paragraphs nor tables add no markup; only their
                // blocks are written.
                writeBlocks(child);
            }
        }
    }

    private void writeTable(Element table) throws IOException {
        print("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">\n");
        for (Element row : getWrittenRows(table)) {
            print("<tr>\n");
            for (Element cell : getCells(row)) {
                print("<td>");
                // A cell's contents go back through writeBlocks, so paragraphs and nested tables
                // inside the cell are written with the same rules.
                writeBlocks(cell);
                print("</td>\n");
            }
            print("</tr>\n");
        }
        print("</table>\n");
    }

    private void writeParagraph(Element paragraph) throws IOException {
        AttributeSet2 a = paragraph.getAttributes();
        int level = TextFormat.getHeadingLevel(a);
        // Levels above 6 are capped, because HTML has only h1 to h6: level 8 gives h6. Level 0
        // gives a plain p.
        String name = level > 0 ? "h" + Math.min(level, 6) : "p";
        StringBuffer style = new StringBuffer();
        String jc = TextFormat.getAlignment(a);
        // Left or unknown alignment adds nothing; "both" and "distribute" both become justify.
        if ("center".equals(jc) || "right".equals(jc)) {
            style.append("text-align:").append(jc).append(';');
        } else if ("both".equals(jc) || "distribute".equals(jc)) {
            style.append("text-align:justify;");
        }
        // Indents of 0 are left out, while the top and bottom margins are always written, so a
        // value of 0 still replaces the browser's default paragraph margins.
        appendLength(style, "margin-left", TextFormat.getLeftIndent(a));
        appendLength(style, "margin-right", TextFormat.getRightIndent(a));
        appendLength(style, "text-indent", TextFormat.getFirstLineIndent(a));
        style.append("margin-top:").append(points(TextFormat.getSpaceBefore(a))).append("pt;");
        style.append("margin-bottom:").append(points(TextFormat.getSpaceAfter(a))).append("pt;");
        print("<" + name + " style=\"" + style + "\">");
        // A paragraph with no visible text gets a non-breaking space, so it keeps the height of
        // one line instead of collapsing.
        boolean empty = !writeRuns(paragraph);
        if (empty) {
            print("&nbsp;");
        }
        print("</" + name + ">\n");
    }

    private static void appendLength(StringBuffer style, String property, int twips) {
        if (twips != 0) {
            style.append(property).append(':').append(points(twips)).append("pt;");
        }
    }

    private static String points(int twips) {
        // Twips divided by 20 give points: 240 gives "12", 250 gives "12.5".
        return twips % 20 == 0 ? Integer.toString(twips / 20) : Float.toString(twips / 20f);
    }

    /**
     * Writes the runs of a paragraph; returns false when there was no text.
     */
    private boolean writeRuns(Element paragraph) throws IOException {
        boolean written = false;
        for (Element run : getWrittenRuns(paragraph)) {
            String text = getVisibleText(run, fields);
            StringBuffer chars = new StringBuffer();
            StringBuffer plain = new StringBuffer();
            for (int k = 0; k < text.length(); k++) {
                char c = text.charAt(k);
                // The text gathered so far is escaped before the tag is added, so the &emsp; or
                // <br> markup itself is never escaped.
                if (c == '\t' || ExportSupport.isBreak(c)) {
                    chars.append(escape(plain.toString())).append(c == '\t' ? "&emsp;" : "<br>");
                    plain.setLength(0);
                } else if (!ExportSupport.isMark(c)) {
                    plain.append(c);
                }
            }
            chars.append(escape(plain.toString()));
            // A run left with no characters writes no span at all and does not count as text for
            // the paragraph.
            if (chars.length() == 0) {
                continue;
            }
            written = true;
            print(formatRun(run.getAttributes(), chars.toString()));
        }
        return written;
    }

    private static String formatRun(AttributeSet2 a, String text) {
        StringBuffer style = new StringBuffer();
        style.append("font-family:'").append(escape(TextFormat.getFontName(a))).append("';");
        // The size is halved: a value of 24 gives "12.0pt".
        style.append("font-size:").append(TextFormat.getFontSize(a) / 2f).append("pt;");
        Color c = TextFormat.getColor(a);
        if (c != null) {
            // Only the low 24 bits are written, as six lowercase hex digits, so alpha is dropped:
            // pure red gives #ff0000.
            style.append("color:#").append(String.format("%06x", c.getRGB() & 0xffffff)).append(';');
        }
        String highlight = TextFormat.getHighlight(a);
        if (highlight != null) {
            style.append("background-color:").append(escape(highlight)).append(';');
        }
        // The span is innermost and each flag adds an outer tag in turn: a bold, italic
        // superscript run becomes <sup><i><b><span ...>text</span></b></i></sup>.
        String html = "<span style=\"" + style + "\">" + text + "</span>";
        if (TextFormat.isBold(a)) {
            html = "<b>" + html + "</b>";
        }
        if (TextFormat.isItalic(a)) {
            html = "<i>" + html + "</i>";
        }
        // Any underline style, whatever its kind, is written as a plain <u>.
        if (TextFormat.getUnderline(a) != null) {
            html = "<u>" + html + "</u>";
        }
        if (TextFormat.isStrike(a)) {
            html = "<s>" + html + "</s>";
        }
        String v = TextFormat.getVerticalAlign(a);
        if ("superscript".equals(v)) {
            html = "<sup>" + html + "</sup>";
        } else if ("subscript".equals(v)) {
            html = "<sub>" + html + "</sub>";
        }
        return html;
    }

    /**
     * Escapes the HTML specials and writes characters outside ASCII as character references.
     */
    private static String escape(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Double quotes are escaped as well as the tag characters, so escaped text can sit
            // inside a double-quoted attribute such as a run's style.
            if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '&') {
                sb.append("&amp;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else if (c > 127) {
                // A high surrogate with a character after it is combined with that character into
                // one code point, so U+1F600 is written as &#128512;.
                if (Character.isHighSurrogate(c) && i + 1 < text.length()) {
                    sb.append("&#").append(Character.toCodePoint(c, text.charAt(++i))).append(';');
                } else {
                    // Any other character above 127 becomes its own reference: é gives &#233;.
                    sb.append("&#").append((int) c).append(';');
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
