/* Stand-in for the outside drawing engine class com.tf.drawing.util.ShapeUtils: questions about a shape's properties. */
package com.tf.drawing.util;

import java.util.Map;

import com.tf.writefilter.drawing.DrawingKeys;

/**
 * Questions about a shape's property map.
 */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /** Tells whether the shape is mirrored: its {@link DrawingKeys#FLIP} value holds "x" or "y". */
    public static boolean hasFlip(Map<?, ?> properties) {
        Object flip = properties.get(DrawingKeys.FLIP);
        return flip instanceof String
                && (((String) flip).indexOf('x') >= 0 || ((String) flip).indexOf('y') >= 0);
    }
}
