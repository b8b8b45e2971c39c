/* Stand-in for the outside drawing engine class com.tf.writefilter.drawing.DrawingKeys: keys of a shape's property map. */
package com.tf.writefilter.drawing;

/**
 * Keys under which a shape's property map ({@code DrawingShape.getProperties()}) holds values.
 */
public final class DrawingKeys {

    /** The shape's {@link ShapeFormat}: its size and whether it floats over the text. */
    public static final String FORMAT = "format";

    /** The shape's {@link DrawingAttributes}: whether it moves with its anchor line. */
    public static final String ANCHOR = "anchor";

    /** The shape's VML flip value ("x", "y" or "xy"); absent when the shape is not flipped. */
    public static final String FLIP = "flip";

    /** The shape's rotation in degrees clockwise about its middle, an Integer; absent when not rotated. */
    public static final String ROTATION = "rotation";

    /** The colour of the shape's shadow, a Color; absent when the shape has no shadow. */
    public static final String SHADOW = "shadow";

    /**
     * The space the bounds of a group's shapes are given in (VML coordorigin and coordsize), a
     * Rectangle: it is drawn onto the group's bounds. Absent when the shapes' bounds are in the
     * units of the group's own bounds.
     */
    public static final String COORDINATES = "coordinates";

    private DrawingKeys() {
    }
}
