package com.tf.write.model.view5.view;

import com.tf.write.model.AbstractSectionsHolder;

/**
 * The borders of a table cell as its table collapses them with its neighbours'.
 */
public class ColumnBorderSpec extends AbstractSectionsHolder {

    public ColumnBorderSpec(TableLayoutView table) {
    }
}
