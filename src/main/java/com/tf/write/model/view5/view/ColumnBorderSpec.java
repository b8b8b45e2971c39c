package com.tf.write.model.view5.view;

import com.tf.write.model.AbstractSectionsHolder;

/**
 * The borders of a table cell as its table collapses them with its neighbours'.
 */
public class ColumnBorderSpec extends AbstractSectionsHolder {

    private final TableLayoutView table;

    public ColumnBorderSpec(TableLayoutView table) {
        this.table = table;
    }

    public TableLayoutView getTable() {
        return table;
    }
}
