/*
 * Builds the RTF file in two stages. writeDocument first walks the blocks into the body buffer;
 * along the way runs add each new font and colour to the tables, and only then are the header with
 * those tables, the first section's page setup, the body and the closing brace printed. The header
 * therefore depends on the walk being finished, which is why the body is buffered. Tables are
 * written as rows with \cellx boundaries, and tableDepth switches cells and rows inside other
 * cells to the nested-table control words.
 */
package com.tf.write.export.rtf;

import java.awt.Color;
import java.awt.Insets;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import com.tf.write.export.ExportSupport;
import com.tf.write.export.FieldTracker;
import com.tf.write.export.FormatWriter;
import com.tf.write.export.TextFormat;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.ColumnWidths;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.PageLayout;
import com.tf.write.model.Range;
import com.tf.write.model.XML;
import com.tf.write.viewer.ui.control.ViewerControl;

/**
 * Writes a document as RTF: the text with its character formatting (bold, italic, underline,
 * strike, super- and subscript, font, size, colour) and paragraph formatting (alignment, indents,
 * spacing), tables as RTF rows, fields by their results.
 */
public class RtfWriter extends FormatWriter {

    /** the width of a table that has no cell widths, in twips */
    private static final int TABLE_WIDTH = 9000;

    /** whether the text of the document is written, or only the frame of the file */
    private final boolean outputText;

    /**
     * The font table in order of first use; a font's index is its \f number, and entry 0 is the
     * default font named by \deff0.
     */
    private final List<String> fonts = new ArrayList<String>();

    /**
     * The colour table in order of first use; a colour's \cf number is its index plus one, because
     * entry 0 of \colortbl is the automatic colour.
     */
    private final List<Color> colors = new ArrayList<Color>();

    /**
     * The text written by the walk, held until the font and colour tables it fills are complete.
     */
    private final StringBuffer body = new StringBuffer();

    /**
     * Shared by all runs, so a field that spans several runs is followed across them.
     */
    private final FieldTracker fields = new FieldTracker();

    /** how many tables enclose the blocks being written */
    private int tableDepth;

    public RtfWriter(Writer out, DocumentLimits model, ViewerControl control) {
        super(out, model);
        outputText = true;
    }

    public RtfWriter(Writer out, DocumentLimits model, Range[] ranges, boolean outputText) {
        super(out, model, ranges);
        this.outputText = outputText;
    }

    public RtfWriter(Writer out, DocumentLimits model) {
        super(out, model);
        outputText = true;
    }

    public RtfWriter(Writer out, DocumentLimits model, int pos, int len) {
        super(out, model, pos, len);
        outputText = true;
    }

    public RtfWriter(Writer out, Element element) {
        super(out, element);
        outputText = true;
    }

    public RtfWriter(Writer out, Element element, int pos, int len) {
        super(out, element, pos, len);
        outputText = true;
    }

    protected void writeDocument() throws IOException {
        // Added before the walk so that it takes index 0, the default that \deff0 names; a run in
        // this font then reuses 0 through indexOf.
        fonts.add("Times New Roman");
        // Without text the body stays empty, and the file holds only the header, with just the
        // default font, and the closing brace.
        if (outputText) {
            writeBlocks(getRoot(), false);
        }
        StringBuffer head = new StringBuffer("{\\rtf1\\ansi\\deff0");
        head.append("{\\fonttbl");
        for (int i = 0; i < fonts.size(); i++) {
            // \fnil leaves the font family unspecified; the names are escaped like text.
            head.append("{\\f").append(i).append("\\fnil ");
            appendEscaped(head, fonts.get(i));
            head.append(";}");
        }
        head.append("}");
        // The leading ";" is the empty first entry, the automatic colour, which is why colorIndex
        // adds one.
        head.append("{\\colortbl;");
        for (Color c : colors) {
            head.append("\\red").append(c.getRed()).append("\\green").append(c.getGreen())
                    .append("\\blue").append(c.getBlue()).append(';');
        }
        head.append("}\n");
        // Page setup is taken only from the root's first child, and only when that child is a
        // section.
        Element section = getRoot().getChildCount() > 0 ? getRoot().getChild(0) : null;
        if (section != null && ExportSupport.tagOf(section) == XML.Tag.SECTION) {
            PageLayout page = ModelUtil.getPageLayout(section.getAttributes());
            if (page != null) {
                Insets margins = page.getMargins();
                head.append("\\paperw").append(page.getWidth()).append("\\paperh").append(page.getHeight())
                        .append("\\margl").append(margins.left).append("\\margr").append(margins.right)
                        .append("\\margt").append(margins.top).append("\\margb").append(margins.bottom);
                // An orientation of 1 adds \landscape; the width and height are written as the
                // layout holds them.
                if (page.getOrientation() == 1) {
                    head.append("\\landscape");
                }
                head.append('\n');
            }
        }
        print(head.toString());
        print(body.toString());
        print("}\n");
    }

    /**
     * Writes the paragraphs and tables under an element.
     */
    private void writeBlocks(Element element, boolean inTable) throws IOException {
        for (Element child : getWrittenBlocks(element)) {
            XML.Tag tag = ExportSupport.tagOf(child);
            if (tag == XML.Tag.PARAGRAPH) {
                // The last paragraph of a cell ends with the cell mark instead of \par, because in
                // RTF a cell is closed by its last paragraph.
                writeParagraph(child, inTable, isLastInCell(element, child));
            } else if (tag == XML.Tag.TABLE) {
                writeTable(child);
                // A nested table closes with its own row, so when it is the last thing in a cell
                // an empty in-table paragraph is added to close the outer cell.
                if (isLastInCell(element, child)) {
                    body.append("\\pard");
                    appendInTable();
                    body.append(cellEnd());
                }
            } else {
                writeBlocks(child, inTable);
            }
        }
    }

    private static boolean isLastInCell(Element parent, Element child) {
        // Only the last child of a cell element counts; in any other parent this is false.
        return ExportSupport.tagOf(parent) == XML.Tag.TABLE_CELL
                && child == parent.getChild(parent.getChildCount() - 1);
    }

    private void writeTable(Element table) throws IOException {
        // Raised before the rows, so that appendInTable and cellEnd see this table's level while
        // its cells are written, and lowered again after them.
        tableDepth++;
        for (Element row : getWrittenRows(table)) {
            List<Element> cells = getCells(row);
            // A row with no cells is left out entirely.
            if (cells.isEmpty()) {
                continue;
            }
            int start = body.length();
            body.append("\\trowd\\trgaph108");
            int[] grid = grid(table);
            int x = 0;
            // x is the running right edge of the cells, and column is the grid column the next
            // cell starts at.
            int column = ModelUtil.getStartColumn(row.getAttributes());
            for (int c = 0; c < cells.size(); c++) {
                int span = ModelUtil.getColumnSpan(cells.get(c).getAttributes());
                // With a grid the cell's spanned widths are summed: grid {2000, 3000, 4000} with
                // spans 1 and 2 gives \cellx2000\cellx9000. Without a grid, or when a span runs
                // past it, the cell gets an equal share of TABLE_WIDTH: 3 cells give 3000, 6000,
                // 9000.
                if (grid != null && column + span <= grid.length) {
                    for (int k = column; k < column + span; k++) {
                        x += grid[k];
                    }
                } else {
                    x += TABLE_WIDTH / cells.size();
                }
                column += span;
                body.append("\\cellx").append(x);
            }
            body.append('\n');
            // A nested row's definition is cut out of the body and written after its cells inside
            // \nesttableprops, as RTF wants for nested rows; at the top level it stays in front
            // and the row ends with \row.
            String rowProps = tableDepth > 1 ? body.substring(start) : null;
            if (rowProps != null) {
                body.setLength(start);
            }
            for (Element cell : cells) {
                int before = body.length();
                writeBlocks(cell, true);
                // A cell that wrote nothing still gets an empty paragraph with a cell end, so
                // every \cellx has its cell.
                if (body.length() == before) {
                    body.append("\\pard");
                    appendInTable();
                    body.append(cellEnd());
                }
            }
            if (rowProps != null) {
                // The \nonesttables group holds a paragraph mark that is read only by readers that
                // do not take nested tables.
                body.append("{\\*\\nesttableprops ").append(rowProps)
                        .append("\\nestrow}{\\nonesttables \\par}\n");
            } else {
                body.append("\\row\n");
            }
        }
        tableDepth--;
    }

    private void appendInTable() {
        body.append("\\intbl");
        // \itap gives the nesting level and is written only for nested levels; level 1 goes
        // without it.
        if (tableDepth > 1) {
            body.append("\\itap").append(tableDepth);
        }
    }

    private String cellEnd() {
        return tableDepth > 1 ? "\\nestcell\n" : "\\cell\n";
    }

    /**
     * The widths of the table's grid columns, or null when it has none.
     */
    private static int[] grid(Element table) {
        ColumnWidths grid = ModelUtil.getTableGrid(table);
        int[] widths = grid != null ? grid.getWidths() : null;
        // A grid with no widths counts as no grid, and the rows then share TABLE_WIDTH evenly.
        return widths != null && widths.length > 0 ? widths : null;
    }

    private void writeParagraph(Element paragraph, boolean inTable, boolean endsCell)
            throws IOException {
        AttributeSet2 a = paragraph.getAttributes();
        // \pard\plain resets paragraph and character formatting, so nothing carries over from the
        // previous paragraph.
        body.append("\\pard\\plain");
        if (inTable) {
            appendInTable();
        }
        String jc = TextFormat.getAlignment(a);
        // "both" and "distribute" map to \qj; any other value, null included, is written as left.
        body.append("center".equals(jc) ? "\\qc" : "right".equals(jc) ? "\\qr"
                : "both".equals(jc) || "distribute".equals(jc) ? "\\qj" : "\\ql");
        // Values are written as held, and 0 is left out as the RTF default.
        appendControl("\\li", TextFormat.getLeftIndent(a));
        appendControl("\\ri", TextFormat.getRightIndent(a));
        appendControl("\\fi", TextFormat.getFirstLineIndent(a));
        appendControl("\\sb", TextFormat.getSpaceBefore(a));
        appendControl("\\sa", TextFormat.getSpaceAfter(a));
        int level = TextFormat.getHeadingLevel(a);
        if (level > 0) {
            // RTF counts outline levels from 0, so heading 1 becomes \outlinelevel0.
            body.append("\\outlinelevel").append(level - 1);
        }
        // The space ends the last control word before the runs begin.
        body.append(' ');
        writeRuns(paragraph);
        body.append(endsCell ? cellEnd() : "\\par\n");
    }

    private void appendControl(String word, int value) {
        if (value != 0) {
            body.append(word).append(value);
        }
    }

    /**
     * Writes the runs of a paragraph, each in a group with its formatting.
     */
    private void writeRuns(Element paragraph) throws IOException {
        for (Element run : getWrittenRuns(paragraph)) {
            String text = getVisibleText(run, fields);
            StringBuffer chars = new StringBuffer();
            for (int k = 0; k < text.length(); k++) {
                char c = text.charAt(k);
                // Each control word keeps a trailing space so that the text after it is not read
                // as part of the word.
                if (c == '\t') {
                    chars.append("\\tab ");
                } else if (ExportSupport.isBreak(c)) {
                    // Only the page break character becomes \page; every other break becomes a
                    // line break within the paragraph.
                    chars.append(c == com.tf.write.model.XMLDocument.PAGE_BREAK[0] ? "\\page " : "\\line ");
                } else if (!ExportSupport.isMark(c)) {
                    appendChar(chars, c);
                }
            }
            // A run with nothing left to write gets no group.
            if (chars.length() == 0) {
                continue;
            }
            // Each run sits in its own group, so its formatting ends at the closing brace and the
            // next run starts from the paragraph's plain state.
            body.append('{');
            appendRunFormat(run.getAttributes());
            body.append(' ').append(chars).append('}');
        }
    }

    private void appendRunFormat(AttributeSet2 a) {
        // A font not seen before is added to the font table here, which is why the header waits
        // until the body is complete.
        body.append("\\f").append(fontIndex(TextFormat.getFontName(a)));
        // The size goes out unchanged, since \fs counts half-points.
        body.append("\\fs").append(TextFormat.getFontSize(a));
        if (TextFormat.isBold(a)) {
            body.append("\\b");
        }
        if (TextFormat.isItalic(a)) {
            body.append("\\i");
        }
        String u = TextFormat.getUnderline(a);
        if (u != null) {
            body.append("double".equals(u) ? "\\uldb" : "words".equals(u) ? "\\ulw"
                    : "dotted".equals(u) ? "\\uld" : "\\ul");
        }
        if (TextFormat.isStrike(a)) {
            body.append("\\strike");
        }
        String v = TextFormat.getVerticalAlign(a);
        if ("superscript".equals(v)) {
            body.append("\\super");
        } else if ("subscript".equals(v)) {
            body.append("\\sub");
        }
        Color c = TextFormat.getColor(a);
        if (c != null) {
            body.append("\\cf").append(colorIndex(c));
        }
    }

    private int fontIndex(String name) {
        // Fonts are compared by name, so repeated names share one entry and a new name takes the
        // next index.
        int i = fonts.indexOf(name);
        if (i < 0) {
            fonts.add(name);
            i = fonts.size() - 1;
        }
        return i;
    }

    /**
     * The colour's number in the colour table; 0 is the automatic colour.
     */
    private int colorIndex(Color c) {
        // Alpha is masked off, so colours that differ only in transparency share an entry; the
        // first colour added gets 1.
        Color rgb = new Color(c.getRGB() & 0xffffff);
        int i = colors.indexOf(rgb);
        if (i < 0) {
            colors.add(rgb);
            i = colors.size() - 1;
        }
        return i + 1;
    }

    private static void appendEscaped(StringBuffer sb, String text) {
        for (int i = 0; i < text.length(); i++) {
            appendChar(sb, text.charAt(i));
        }
    }

    /**
     * Appends a character: the RTF specials escaped, and any character outside ASCII as a
     * \\u control word with "?" as the fallback for readers without Unicode.
     */
    private static void appendChar(StringBuffer sb, char c) {
        // Backslash and braces are escaped with a backslash, as RTF reserves them.
        if (c == '\\' || c == '{' || c == '}') {
            sb.append('\\').append(c);
        } else if (c > 127) {
            sb.append("\\u").append((int) (short) c).append('?');
        } else {
            sb.append(c);
        }
    }
}
