package com.tf.write.model;

/**
 * The properties of a table row (w:trPr) and the widths of its cells, as a new row is made from
 * them: the grid columns left out before and after the row with their widths, the height, and
 * each cell's width.
 */
public class RowProperties {

    private final int gridBefore;

    private final WidthProperties wBefore;

    private final int gridAfter;

    private final WidthProperties wAfter;

    private final int height;

    private final WidthProperties[] cells;

    public RowProperties(int gridBefore, WidthProperties wBefore, int gridAfter, WidthProperties wAfter,
            int height, WidthProperties[] cells) {
        this.gridBefore = gridBefore;
        this.wBefore = wBefore;
        this.gridAfter = gridAfter;
        this.wAfter = wAfter;
        this.height = height;
        this.cells = cells != null ? cells : new WidthProperties[0];
    }

    public int getGridBefore() {
        return gridBefore;
    }

    /**
     * The width of the grid columns left out before the row, or null.
     */
    public WidthProperties getWBefore() {
        return wBefore;
    }

    public int getGridAfter() {
        return gridAfter;
    }

    public WidthProperties getWAfter() {
        return wAfter;
    }

    /**
     * The height of the row in twips, 0 for automatic.
     */
    public int getHeight() {
        return height;
    }

    public int getCellCount() {
        return cells.length;
    }

    public WidthProperties getCell(int index) {
        return cells[index];
    }
}
