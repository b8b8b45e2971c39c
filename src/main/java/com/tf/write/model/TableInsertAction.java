package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.xml.sax.SAXException;

/**
 * Inserts a table ("InsertTable") of the rows and columns setParameters gives, spread over a
 * width, before the paragraph at the offset setOffset gives (the caret's when none is set), or
 * after it when the offset is the paragraph's end. The table is read into the document as
 * WordML; the caret goes into its first cell.
 */
public class TableInsertAction extends StyleAction {

    /** where the table goes, -1 for the caret */
    private int offset = -1;

    private int rows = 1;

    private int columns = 1;

    private int headerRows;

    private Length width;

    private String[][] texts;

    private String style;

    private boolean fixedWidths;

    public TableInsertAction() {
        super("InsertTable");
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The table to insert: rows by columns cells, headerRows of them repeated on each page, the
     * width to spread the columns over (null for the text column's), the cells' texts by row and
     * column (or null), the table style's id (or null), and whether the columns keep their
     * widths rather than fit their text.
     */
    public void setParameters(DocumentEditor editor, int rows, int columns, int headerRows, Length width,
            String[][] texts, String style, boolean fixedWidths) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.headerRows = Math.max(0, headerRows);
        this.width = width;
        this.texts = texts;
        this.style = style;
        this.fixedWidths = fixedWidths;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditableEditor(e);
        if (editor == null) {
            return;
        }
        XMLDocument doc = editor.getDocument();
        int at = offset >= 0 && offset <= doc.getLength() ? offset : editor.getCaretPosition();
        Element para = doc.getParagraphElement(at);
        offset = -1;
        int before = doc.getLength();
        doc.beginUpdate(editor.getCaretPosition());
        try {
            if (at == para.getEnd() - 1 && at > para.getStart()) {
                // at the end of a paragraph the table goes after it, before a new empty paragraph
                doc.insertString(at, "\n", doc.getCharacterElement(at).getAttributes());
                at++;
                before++;
            } else {
                at = para.getStart();
            }
            try {
                getInserter(editor).insert(doc, at, toWordML(), 0, 0, XML.Tag.TABLE, false, null, null, false,
                        false, false, null, null);
            } catch (IOException ex) {
                insertElements(doc, at);
            } catch (SAXException ex) {
                insertElements(doc, at);
            } catch (RuntimeException ex) {
                if (doc.getLength() == before) {
                    insertElements(doc, at);
                } else {
                    throw ex;
                }
            }
        } finally {
            doc.endUpdate();
        }
        if (doc.getLength() == before) {
            insertElements(doc, at);
        }
        Element table = doc.getTableElement(at);
        SwingUtilities.invokeLater(new FocusOffsetTask(this, editor, table != null ? table.getStart() : at));
    }

    private int columnWidth() {
        int total = width != null && width.getValue() > 0 ? width.getValue() : 8640;
        return Math.max(1, total / columns);
    }

    private String cellText(int r, int c) {
        return texts != null && r < texts.length && texts[r] != null && c < texts[r].length && texts[r][c] != null
                ? texts[r][c] : "";
    }

    /**
     * The table as a WordML fragment.
     */
    private byte[] toWordML() throws UnsupportedEncodingException {
        int cw = columnWidth();
        StringBuffer b = new StringBuffer("<?StartFragment?><w:tbl><w:tblPr>");
        if (style != null) {
            // the style is the sheet's key (\Table\ and the id); the reader takes the id
            b.append("<w:tblStyle w:val=\"").append(escape(style.substring(style.lastIndexOf('\\') + 1))).append("\"/>");
        }
        b.append("<w:tblW w:w=\"").append(cw * columns).append("\" w:type=\"dxa\"/>");
        if (fixedWidths) {
            b.append("<w:tblLayout w:type=\"Fixed\"/>");
        }
        b.append("</w:tblPr><w:tblGrid>");
        for (int c = 0; c < columns; c++) {
            b.append("<w:gridCol w:w=\"").append(cw).append("\"/>");
        }
        b.append("</w:tblGrid>");
        for (int r = 0; r < rows; r++) {
            b.append("<w:tr>");
            if (r < headerRows) {
                b.append("<w:trPr><w:tblHeader/></w:trPr>");
            }
            for (int c = 0; c < columns; c++) {
                b.append("<w:tc><w:tcPr><w:tcW w:w=\"").append(cw).append("\" w:type=\"dxa\"/></w:tcPr><w:p>");
                String text = cellText(r, c);
                if (text.length() > 0) {
                    b.append("<w:r><w:t>").append(escape(text)).append("</w:t></w:r>");
                }
                b.append("</w:p></w:tc>");
            }
            b.append("</w:tr>");
        }
        b.append("</w:tbl><?EndFragment?>");
        return b.toString().getBytes("UTF-8");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Puts the table into the document as elements, when the reader cannot: before the
     * paragraph starting at the offset.
     */
    private void insertElements(XMLDocument doc, int at) {
        AttributeSet2 run = doc.getCharacterElement(at).getAttributes();
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        AttributeSetWrapper table = tagged(XML.Tag.TABLE);
        if (style != null && doc.getStyleSheet().getStyle(style) != null) {
            table.addAttribute(ModelUtil.PARENT_STYLE, doc.getStyleSheet().getStyle(style));
        }
        table.addAttribute(XML.getTag("w:tblW"), Integer.valueOf(columnWidth() * columns));
        specs.add(new StoryFragment(table, StoryFragment.START_TAG));
        for (int r = 0; r < rows; r++) {
            specs.add(new StoryFragment(tagged(XML.Tag.TR), StoryFragment.START_TAG));
            for (int c = 0; c < columns; c++) {
                AttributeSetWrapper cell = tagged(XML.Tag.TABLE_CELL);
                cell.addAttribute(XML.getTag("w:tcW"), Integer.valueOf(columnWidth()));
                specs.add(new StoryFragment(cell, StoryFragment.START_TAG));
                specs.add(new StoryFragment(tagged(XML.Tag.PARAGRAPH), StoryFragment.START_TAG));
                char[] text = (cellText(r, c) + "\n").toCharArray();
                AttributeSetWrapper runAttributes = new AttributeSetWrapper(run.copy());
                runAttributes.addAttribute(ModelUtil.TAG_KEY, XML.Tag.RUN);
                specs.add(new StoryFragment(runAttributes, StoryFragment.CONTENT, text, text.length, 0));
                specs.add(new StoryFragment(null, StoryFragment.END_TAG));
                specs.add(new StoryFragment(null, StoryFragment.END_TAG));
            }
            specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        }
        specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        doc.insert(at, specs.toArray(new StoryFragment[specs.size()]));
    }

    private static AttributeSetWrapper tagged(XML.Tag tag) {
        AttributeSetWrapper a = new AttributeSetWrapper();
        a.addAttribute(ModelUtil.TAG_KEY, tag);
        return a;
    }
}
