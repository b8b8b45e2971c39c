/*
 * Records where a table cell lies on the table's grid: its first column, how many columns it
 * spans, its first and last row, and its row span, together with the cell's element. The values
 * are set once and never change.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/**
 * A cell of a table as it covers the table's grid: its columns and rows.
 */
public class GridCell {

    private final Element element;
    private final int startColumn;
    private final int columnSpan;
    private final int startRow;
    private final int endRow;
    private final int rowSpan;

    /**
     * Nothing here checks that endRow and rowSpan agree with startRow, so each value is returned
     * exactly as the caller supplied it.
     */
    public GridCell(Element element, int startColumn, int columnSpan, int startRow, int endRow, int rowSpan) {
        this.element = element;
        this.startColumn = startColumn;
        this.columnSpan = columnSpan;
        this.startRow = startRow;
        this.endRow = endRow;
        this.rowSpan = rowSpan;
    }

    public Element getElement() {
        return element;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getRowSpan() {
        return rowSpan;
    }
}
