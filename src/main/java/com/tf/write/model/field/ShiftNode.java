package com.tf.write.model.field;

/**
 * Parts of a formula field moved up or down (EQ \s&#92;up n, \s\do n): the direction as the
 * code writes it ("up", "do", "ai", "di") and the distance in points.
 */
public class ShiftNode extends FieldNode {

    private final String direction;

    private final Float offset;

    private final FieldNode[] children;

    ShiftNode(int start, int end, String direction, Float offset, FieldNode[] children) {
        super(start, end);
        this.direction = direction;
        this.offset = offset;
        this.children = children;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * The distance in points; null when the code gives none.
     */
    public Float getOffset() {
        return offset;
    }

    public FieldNode[] getChildren() {
        return children;
    }
}
