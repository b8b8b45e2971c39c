package com.tf.write.model;

/**
 * A position of the content: its mark keeps the index in the gap buffer, which the content moves
 * as the gap moves.
 */
final class PositionMark extends Position2 {

    WeakIndexReference mark;

    public int getOffset() {
        return mark.currentIndex();
    }
}
