package com.tf.write.model.view5;

import com.tf.drawing.DrawingShape;
import com.tf.writefilter.drawing.ShapeFormat;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Sizes of shapes in layout units.
 */
public class DimensionUtils {

    private DimensionUtils() {
    }

    /** The size of the shape in the text: its format's, else its bounds', else nothing. */
    public static Dimension getSize(DrawingShape shape) {
        if (shape == null) {
            return new Dimension(0, 0);
        }
        ShapeFormat format = shape.getFormat();
        if (format != null) {
            return new Dimension(Math.max(0, format.getWidth()), Math.max(0, format.getHeight()));
        }
        Rectangle r = shape.getBounds();
        return r != null ? new Dimension(Math.abs(r.width), Math.abs(r.height)) : new Dimension(0, 0);
    }

    /** Turns a rectangle with a negative width or height (a flipped shape) into the same area with positive ones. */
    public static void normalize(Rectangle r) {
        if (r.width < 0) {
            r.x += r.width;
            r.width = -r.width;
        }
        if (r.height < 0) {
            r.y += r.height;
            r.height = -r.height;
        }
    }
}
