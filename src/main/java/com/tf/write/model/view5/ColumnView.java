package com.tf.write.model.view5;

/**
 * A view that lays its content out in pages, and can tell their extent.
 */
public interface ColumnView {

    /**
     * The width of the widest page when horizontal is true, else the height of all the pages,
     * in layout units.
     */
    float getSpanValue(boolean horizontal);
}
