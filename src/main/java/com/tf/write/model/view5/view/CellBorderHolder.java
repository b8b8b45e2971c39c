package com.tf.write.model.view5.view;

import com.tf.write.model.IBorderHolder;

/**
 * The borders of a table cell, as its view paints them.
 */
public class CellBorderHolder extends IBorderHolder {

    public CellBorderHolder(CellView view) {
    }
}
