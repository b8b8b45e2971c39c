package com.tf.write.model;

/**
 * Thrown by a caret movement that reaches a field: the field starting at getFieldOffset() is
 * stepped over as a whole, and the caret goes to getTargetOffset().
 */
public class FieldSelectionException extends Exception {

    private final int fieldOffset;

    private final int targetOffset;

    public FieldSelectionException(int fieldOffset, int targetOffset) {
        super("field at " + fieldOffset);
        this.fieldOffset = fieldOffset;
        this.targetOffset = targetOffset;
    }

    public int getFieldOffset() {
        return fieldOffset;
    }

    public int getTargetOffset() {
        return targetOffset;
    }
}
