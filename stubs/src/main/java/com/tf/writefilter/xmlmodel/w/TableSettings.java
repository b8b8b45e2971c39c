/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.TableSettings: the text columns of a section. */
package com.tf.writefilter.xmlmodel.w;

import java.util.ArrayList;
import java.util.List;

/**
 * The text columns of a section (w:cols): the columns, whether they have equal widths, their
 * number, and the model's row values and row heights.
 */
public class TableSettings {

    private final List<ColumnSetting> columns = new ArrayList<ColumnSetting>();
    private boolean equalWidth;
    private int columnCount;
    private Object rowValues;
    private int[] rowHeights;

    public void addColumn(ColumnSetting column) {
        columns.add(column);
    }

    public void setEqualWidth(boolean equalWidth) {
        this.equalWidth = equalWidth;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /** Keeps the row values as the model gives them. */
    public void setRowValues(Object rowValues) {
        this.rowValues = rowValues;
    }

    public void setRowHeights(int[] rowHeights) {
        this.rowHeights = rowHeights;
    }

    public List<ColumnSetting> getColumns() {
        return columns;
    }

    public boolean isEqualWidth() {
        return equalWidth;
    }
}
