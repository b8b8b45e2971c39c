package com.tf.write.model.view5.format;

import com.tf.write.model.Element;

/**
 * What a page keeps about a table it could not finish: the table, and the row at which to go on
 * on the next page.
 */
public class CellFormat {

    private final Element table;

    private final int row;

    public CellFormat(Element table, int row) {
        this.table = table;
        this.row = row;
    }

    public Element getTable() {
        return table;
    }

    public int getRow() {
        return row;
    }
}
