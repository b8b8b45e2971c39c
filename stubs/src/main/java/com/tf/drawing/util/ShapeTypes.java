/* Stand-in for the outside drawing engine class com.tf.drawing.util.ShapeTypes: facts about VML shape types. */
package com.tf.drawing.util;

/**
 * Facts about the VML shape types (o:spt numbers).
 */
public final class ShapeTypes {

    /**
     * Shape types whose geometry takes adjust values, as ranges {first, last}: round rectangle,
     * triangle, parallelogram, trapezoid, hexagon, octagon, plus, arrows, home plate, cube, arc,
     * plaque, can, donut, bent and curved connectors with a middle, callouts, ribbons, chevron, no
     * smoking, seals, wave, folded corner, bevel, brackets and braces, block arc, smiley, scrolls,
     * text effects, sun, moon, double wave and action buttons.
     */
    private static final int[][] ADJUSTED_TYPES = {
        { 2, 2 }, { 5, 5 }, { 7, 11 }, { 13, 13 }, { 15, 16 }, { 19, 19 }, { 21, 23 },
        { 34, 36 }, { 38, 55 }, { 57, 70 }, { 76, 99 }, { 101, 108 }, { 136, 175 },
        { 178, 200 }
    };

    private ShapeTypes() {
    }

    /** Tells whether shapes of the type take adjust values. */
    public static boolean usesAdjustments(int shapeType) {
        for (int[] range : ADJUSTED_TYPES) {
            if (shapeType >= range[0] && shapeType <= range[1]) {
                return true;
            }
        }
        return false;
    }
}
