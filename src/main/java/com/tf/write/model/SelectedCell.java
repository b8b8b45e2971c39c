package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A table cell the selection covers, with its row and column in the table.
 */
public class SelectedCell {

    private final Element element;

    private final int row;

    private final int column;

    public SelectedCell(Element element, int row, int column) {
        this.element = element;
        this.row = row;
        this.column = column;
    }

    public Element getElement() {
        return element;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * The cells of the table at the selection that the selection covers, when it covers more
     * than one; an empty array otherwise.
     */
    static SelectedCell[] findSelected(DocumentEditor editor) {
        TableLayout layout = TableLayout.findAt(editor, editor.getSelectionStart(), false);
        List<SelectedCell> cells = new ArrayList<SelectedCell>();
        if (layout != null) {
            Element table = layout.getTableElement();
            Vector rows = layout.getSelectedRows(editor.getRanges());
            for (int r = 0; r < rows.size(); r++) {
                Vector v = (Vector) rows.get(r);
                for (int c = 0; c < v.size(); c++) {
                    Element cell = (Element) v.get(c);
                    Element rowElement = cell.getParent();
                    cells.add(new SelectedCell(cell, table.getChildOffset(cell.getStart()),
                            rowElement.getChildOffset(cell.getStart())));
                }
            }
        }
        return cells.size() > 1 ? cells.toArray(new SelectedCell[cells.size()]) : new SelectedCell[0];
    }
}
