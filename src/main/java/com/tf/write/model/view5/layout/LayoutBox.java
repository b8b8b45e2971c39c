package com.tf.write.model.view5.layout;

/**
 * A floating shape in a wrap region, with the value it was added under: the offset of its anchor
 * in a line, or the bottom it reaches in a table.
 */
public class LayoutBox {

    private final FloatingShape shape;

    private final int bottom;

    public LayoutBox(FloatingShape shape, int bottom) {
        this.shape = shape;
        this.bottom = bottom;
    }

    public FloatingShape getShape() {
        return shape;
    }

    public int getBottom() {
        return bottom;
    }
}
