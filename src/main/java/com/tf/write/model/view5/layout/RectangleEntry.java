package com.tf.write.model.view5.layout;

import java.awt.Rectangle;

/**
 * A rectangle a page keeps free of text (a frame), with the index under which it was added.
 */
class RectangleEntry {

    final LayoutContext context;

    final Rectangle rectangle;

    final int index;

    RectangleEntry(LayoutContext context, Rectangle rectangle, int index) {
        this.context = context;
        this.rectangle = rectangle;
        this.index = index;
    }
}
