package com.tf.write.model.view5.layout;

/**
 * A line whose blocks do not fill the width given to it, because it is cut around floats or
 * ended early: its last block does not reach the right edge of the column.
 */
public class BorderSpecList extends BorderSpec implements NestedLayout, UnindentedLayout {

    public BorderSpecList() {
    }
}
