package com.tf.write.model.view5.layout;

/**
 * A table layout kept by a page or a cell with the index under which it was added.
 */
class ChildEntry {

    final ParagraphLayout layout;

    final int index;

    ChildEntry(ParagraphLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }
}
