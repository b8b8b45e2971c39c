package com.tf.write.model.view5.format;

import com.tf.write.model.ColumnWidths;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;

/**
 * The grid of a table: the widths of its grid columns (w:tblGrid) and the spacing between its
 * cells, in twips.
 */
public class TableFormat {

    private final Element table;

    private final ColumnWidths grid;

    private final int cellSpacing;

    private TableFormat(Element table, ColumnWidths grid, int cellSpacing) {
        this.table = table;
        this.grid = grid;
        this.cellSpacing = cellSpacing;
    }

    public static TableFormat of(Element table) {
        return new TableFormat(table, ModelUtil.getTableGrid(table), ModelUtil.getCellSpacing(table.getAttributes()));
    }

    public Element getTable() {
        return table;
    }

    public ColumnWidths getGrid() {
        return grid;
    }

    public int getCellSpacing() {
        return cellSpacing;
    }

    /** The x of the grid line before column index, from the table's left. */
    public int getColumnOffset(int index) {
        int x = 0;
        for (int i = 0; i < index && i < grid.getCount(); i++) {
            x += grid.getWidth(i);
        }
        return x;
    }
}
