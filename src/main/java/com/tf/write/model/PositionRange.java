package com.tf.write.model;

import javax.swing.text.Position;

/**
 * A range of the text between two positions that follow the edits.
 */
public class PositionRange {

    public Position start;

    public Position end;

    public PositionRange() {
    }

    public int getStartOffset() {
        return start != null ? start.getOffset() : -1;
    }

    public int getEndOffset() {
        return end != null ? end.getOffset() : -1;
    }
}
