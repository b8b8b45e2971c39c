package com.tf.write.model.view5.view;

import com.tf.write.model.AbstractSectionsHolder;

/**
 * The borders of a place of a table's grid, as its table paints its grid.
 */
public class RowBorderSpec extends AbstractSectionsHolder {

    private final TableLayoutView table;

    public RowBorderSpec(TableLayoutView table) {
        this.table = table;
    }

    public TableLayoutView getTable() {
        return table;
    }
}
