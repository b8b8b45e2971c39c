package com.tf.write.util;

/**
 * Converts a measure in a unit to twips (1/1440 inch), rounded to the nearest whole twip.
 * Units: 0 twips, 1 points, 2 picas, 3 centimetres, 4 inches, 5 millimetres.
 */
public class NumberUtil {

    /** twips per unit, at the unit's code */
    private static final double[] TWIPS = {1, 20, 240, 1440 / 2.54, 1440, 144 / 2.54};

    private NumberUtil() {
    }

    public static int convert(int unit, double value) {
        double factor = unit >= 0 && unit < TWIPS.length ? TWIPS[unit] : 1;
        return (int) Math.round(value * factor);
    }

    public static int convert(int unit, float value) {
        return convert(unit, (double) value);
    }
}
