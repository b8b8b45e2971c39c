package com.tf.write.model.field;

/**
 * A part of a formula field: a piece of text of the document, from start to end.
 */
public class FieldNode {

    private final int start;

    private final int end;

    FieldNode(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
