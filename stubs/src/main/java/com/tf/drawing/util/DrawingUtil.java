/* Stand-in for the outside drawing engine class com.tf.drawing.util.DrawingUtil: facts about shapes made to hold text. */
package com.tf.drawing.util;

/**
 * Facts about the shapes made to hold text.
 */
public final class DrawingUtil {

    /** Text box (202) and callout shape types, as ranges {first, last}. */
    private static final int[][] TEXT_TYPES = {
        { 41, 52 }, { 61, 63 }, { 106, 106 }, { 178, 181 }, { 202, 202 }
    };

    private DrawingUtil() {
    }

    /** Tells whether shapes of the type are made to hold text: text boxes and callouts. */
    public static boolean isTextShape(int shapeType) {
        for (int[] range : TEXT_TYPES) {
            if (shapeType >= range[0] && shapeType <= range[1]) {
                return true;
            }
        }
        return false;
    }
}
