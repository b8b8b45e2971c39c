package com.tf.write.export;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

/**
 * What the exporters share about the document tree and its text.
 */
public final class ExportSupport {

    private ExportSupport() {
    }

    /**
     * The tag of an element, or null.
     */
    public static XML.Tag tagOf(Element element) {
        return ModelUtil.getTag(element.getAttributes());
    }

    /**
     * Tells whether a cell is the mark the reader adds at the end of each table row, which is
     * not a cell of the table.
     */
    public static boolean isRowEnd(Element cell) {
        if (tagOf(cell) != XML.Tag.TABLE_CELL) {
            return false;
        }
        if (isRowEndMark(cell.getAttributes())) {
            return true;
        }
        Element first = cell.getChildCount() > 0 ? cell.getChild(0) : null;
        return first != null && !first.isLeaf()
                && first.getAttributes().isDefined(ModelUtil.ROW_FRAGMENT);
    }

    private static boolean isRowEndMark(AttributeSet2 a) {
        Object type = a.isDefined("runtype") ? a.getAttribute("runtype") : null;
        return type instanceof Integer && ((Integer) type).intValue() == 7;
    }

    /**
     * Tells whether an element holds text that is not part of the main text: notes, comments,
     * headers and footers, text boxes and drawings.
     */
    public static boolean isAside(Element element) {
        XML.Tag tag = tagOf(element);
        return tag == XML.Tag.FOOTNOTE || tag == XML.Tag.endnote || tag == XML.Tag.ANNOTATION
                || tag == XML.Tag.HDR || tag == XML.Tag.ftr || tag == XML.Tag.PICT
                || tag == XML.Tag.shape || tag == XML.Tag.textbox
                || tag == XML.Tag.TEXTBOX_CONTENT || tag == XML.Tag.OBJECT || tag == XML.Tag.SECT_PR;
    }

    /**
     * Tells whether a character breaks the line where it stands: a line, column or page break.
     */
    public static boolean isBreak(char c) {
        return c == XMLDocument.LINE_BREAK[0] || c == XMLDocument.COLUMN_BREAK[0]
                || c == XMLDocument.PAGE_BREAK[0];
    }

    /**
     * Tells whether a character only marks a place in the model (a bookmark, a placeholder, the
     * end of a cell, a field mark ...) and is no text of the document.
     */
    public static boolean isMark(char c) {
        if (c == '\n' || c == '\t' || isBreak(c)) {
            return false;
        }
        return c < ' ' || FieldTracker.isFieldMark(c) || c == XMLDocument.BOOKMARK_MARK[0]
                || c == XMLDocument.PLACEHOLDER_CONTENT[0] || c == XMLDocument.CELL_CONTENT[0]
                || c == XMLDocument.SPECIAL_CHAR[0] || c == XMLDocument.CONTENT_CHARS[0];
    }
}
