/* Stand-in for the outside drawing engine class com.tf.writefilter.drawing.ShapeFormat: a shape's laid-out size and float flag. */
package com.tf.writefilter.drawing;

/**
 * Format of a shape in the text, kept in its property map under {@link DrawingKeys#FORMAT}.
 */
public class ShapeFormat {

    private final int width;
    private final int height;
    private final boolean floating;

    /**
     * @param width the shape's width in the text's units
     * @param height the shape's height in the text's units
     * @param floating true when the shape floats over the text instead of sitting in the line
     */
    public ShapeFormat(int width, int height, boolean floating) {
        this.width = width;
        this.height = height;
        this.floating = floating;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Tells whether the shape floats over the text instead of sitting in the line. */
    public boolean isFloating() {
        return floating;
    }
}
