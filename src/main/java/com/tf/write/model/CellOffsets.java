package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * The cells of tables as selections see them: the grid column a cell starts at, whether a
 * selection is one of cells, and the selection kept within cells after a change.
 */
public class CellOffsets {

    private CellOffsets() {
    }

    /**
     * The grid column the cell starts at: the columns its row leaves out before its first cell
     * (w:gridBefore) and the columns the cells before it span.
     */
    public static int getCellOffset(Element cell) {
        Element row = cell.getParent();
        if (row == null) {
            return 0;
        }
        int offset = 0;
        Object before = row.getAttributes().getAttribute(XML.getTag("w:gridBefore"));
        if (before instanceof Integer) {
            offset += ((Integer) before).intValue();
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            Element c = row.getChild(i);
            if (c == cell) {
                break;
            }
            Object span = c.getAttributes().getAttribute(XML.getTag("w:gridSpan"));
            offset += span instanceof Integer ? Math.max(1, ((Integer) span).intValue()) : 1;
        }
        return offset;
    }

    /**
     * Whether the selection covers more than one cell of a table.
     */
    public static boolean isTableSelection(DocumentEditor editor) {
        XMLDocument doc = editor.getDocument();
        int p0 = editor.getSelectionStart();
        int p1 = editor.getSelectionEnd();
        if (p0 == p1) {
            return false;
        }
        Element c0 = doc.getCellElement(p0);
        Element c1 = doc.getCellElement(p1 - 1);
        return (c0 != null || c1 != null) && c0 != c1;
    }

    /**
     * Whether the selection is one the table commands can work on: it lies in one cell, covers
     * whole cells, or is outside tables.
     */
    public static boolean isValid(DocumentEditor editor) {
        XMLDocument doc = editor.getDocument();
        int p0 = editor.getSelectionStart();
        int p1 = editor.getSelectionEnd();
        Element c0 = doc.getCellElement(p0);
        Element c1 = doc.getCellElement(Math.max(p0, p1 - 1));
        if (c0 == c1) {
            return true;
        }
        return (c0 == null || p0 <= c0.getStart()) && (c1 == null || p1 >= c1.getEnd() - 1);
    }

    /**
     * Widens each range that covers more than one cell to the whole cells it touches.
     */
    public static void adjustSelection(Range[] ranges, DocumentEditor editor) {
        XMLDocument doc = editor.getDocument();
        for (int i = 0; ranges != null && i < ranges.length; i++) {
            int p0 = ranges[i].start();
            int p1 = ranges[i].end();
            Element c0 = doc.getCellElement(p0);
            Element c1 = doc.getCellElement(Math.max(p0, p1 - 1));
            if (c0 != c1) {
                int start = c0 != null ? c0.getStart() : p0;
                int end = c1 != null ? c1.getEnd() - 1 : p1;
                ranges[i] = new SelectionRange(start, end);
            }
        }
    }

    /**
     * Keeps the selection within cells after a change: a selection from start to end that
     * joins two cells is collapsed at end.
     */
    public static void adjustSelection(DocumentEditor editor, XMLDocument doc, int start, int end, ActionEvent e) {
        int length = doc.getLength();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(0, Math.min(end, length));
        Element c0 = doc.getCellElement(Math.min(start, end));
        Element c1 = doc.getCellElement(Math.max(start, end));
        if (c0 != c1 && editor.getSelectionStart() != editor.getSelectionEnd()) {
            editor.setCaretPosition(end);
        }
    }

    public static void adjust(DocumentEditor editor, XMLDocument doc, int start, int end, ActionEvent e) {
        adjustSelection(editor, doc, start, end, e);
    }
}
