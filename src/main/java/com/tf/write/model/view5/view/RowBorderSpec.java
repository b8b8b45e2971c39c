package com.tf.write.model.view5.view;

import com.tf.write.model.AbstractSectionsHolder;

/**
 * The borders of a place of a table's grid, as its table paints its grid.
 */
public class RowBorderSpec extends AbstractSectionsHolder {

    public RowBorderSpec(TableLayoutView table) {
    }
}
