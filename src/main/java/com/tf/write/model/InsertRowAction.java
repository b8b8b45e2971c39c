/*
 * Inserts table columns beside the selected cells, or beside the caret's cell, as one document
 * edit, and then selects the new cells in every row. With several ranges, the first column group
 * from findColumns sets how many columns are added and where they go. With one range, a single
 * column is added after the caret's cell. shiftCells saves per-row cell attributes into two arrays
 * before insertion, and restoreCells puts them back afterwards. Both calls run between beginEdit
 * and endEdit.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.tf.write.ContextAwareAction;

/**
 * Inserts new cells next to the selected cells, or next to the cell at the caret,
 * and then selects the inserted cells.
 */
public class InsertRowAction extends ContextAwareAction {

    //////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////
    @Override
    public void actionPerformed(final ActionEvent e) {
        final DocumentEditor editor = getEditorView(e);
        final XMLDocument doc = (XMLDocument) editor.getDocument();
        boolean nearEast = false;
        int curPos = 0;

        // Returns before any edit when no table layout is found for the editor; nearEast stays
        // false.
        final TableLayout manager = TableLayout.forEditor(editor, nearEast);
        if (manager == null)
            return;

        final Element table;
        int offset;
        int beginCol = 1;

        int rowCount = 0;
        final Range[] ranges = editor.getRanges();
        // several cells are selected
        if (ranges.length > 1) {
            final Vector rowStartEnds = manager.findColumns(ranges);
            table = manager.findTable(ranges);
            final Element row0 = table.getChild(0);
            // This offset is replaced below whenever findColumns returns at least one group.
            offset = row0.getChildOffset(ranges[0].start());

            if (rowStartEnds.size() > 0) {
                final Vector cols = (Vector) rowStartEnds.get(0);
                rowCount = cols.size();
                // beginCol is the index of the first selected cell in its row, and offset becomes
                // the column just past the selection. For example, cells in columns 2 and 3 give
                // rowCount 2 and offset 4.
                beginCol = ((Element) cols.get(0)).getParent().getChildOffset(((Element) cols.get(0)).getStart());
                offset = beginCol + rowCount;

                doc.beginEdit(editor.getCaretPosition());

                final int rows = table.getChildCount();

                // One saved attribute slot per table row, filled by shiftCells and read back by
                // restoreCells.
                AttributeSet[] oldAttrs = new AttributeSet[rows];
                AttributeSet[] newAttrs = new AttributeSet[rows];
                // When offset equals the last cell index of the first row, shifting starts one
                // column earlier, at offset - 1.
                if (row0.getChildCount() - 1 == offset) {
                    manager.shiftCells(doc, table, oldAttrs, newAttrs, offset - 1);

                } else {
                    manager.shiftCells(doc, table, oldAttrs, newAttrs, offset);
                }

                // One column is inserted for each selected column.
                for (int i = 0; i < cols.size(); i++) {
                    manager.insertColumn(e, table, false);
                }

                manager.restoreCells(doc, table, oldAttrs, newAttrs, offset, rowCount);
                doc.endEdit();
            }

        } else {
            curPos = editor.getCaretPosition();
            table = doc.getTable(curPos);

            Element row = doc.getRow(curPos);
            rowCount = 1;
            // offset is the column after the caret's cell; a caret in column 0 gives offset 1.
            offset = row.getChildOffset(curPos) + rowCount;

            doc.beginEdit(editor.getCaretPosition());

            final int rows = table.getChildCount();

            final AttributeSet[] oldAttrs = new AttributeSet[rows];
            final AttributeSet[] newAttrs = new AttributeSet[rows];
            // Same last-cell check as the multi-range path, here made against the caret's row.
            if (row.getChildCount() - 1 == offset) {
                manager.shiftCells(doc, table, oldAttrs, newAttrs, offset - 1);

            } else {
                manager.shiftCells(doc, table, oldAttrs, newAttrs, offset);
            }

            manager.insertColumnAtCaret(e, false);
            manager.restoreCells(doc, table, oldAttrs, newAttrs, offset, rowCount);
            doc.endEdit();
        }

        // select the inserted cells
        if (manager != null) {
            editor.beginBatch();
            try {
                // Visits every row and passes cells offset through offset + rowCount - 1 to
                // selectRange. The first such cell in row 0 also places the caret.
                for (int i = 0; i < table.getChildCount(); i++) {
                    final Element row = table.getChild(i);
                    for (int j = offset; j < offset + rowCount; j++) {
                        final Element cell = row.getChild(j);
                        if (i == 0 && j == offset) {
                            editor.getCaret().select(cell.getStart());
                        }
                        editor.selectRange(cell.getStart(), cell.getEnd(), false);
                    }
                }
            } catch (final DocumentException e1) {
                e1.printStackTrace();
            }
            editor.getCaret().update(3);
        }

    }

}
