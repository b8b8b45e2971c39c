/*
 * Formats a rounded, non-negative value as a single character counted up from CIRCLE_ONE_CHAR for
 * 1 through 15, and as ordinary decimal digits otherwise; negative values raise FieldConstants
 * with OUT_OF_RANGE.
 */
package com.tf.write.model.util;

/**
 * CircleNum Format for numbering
 */

public class CircleNumberFormat extends NumberingFormat {

    /**
     * The minimum value is 0.
     */
    public static final int ZERO_INDEX = 0;

    /**
     * The maximum value is 2147483647.
     */
    public static final int MAX_INDEX = 2147483647;

    /**
     * Character used for value 1; values 2 through 15 are the consecutive code points after it.
     */
    private static final char CIRCLE_ONE_CHAR = 0x2460;

    @Override
    public final String format(double value) throws com.tf.write.model.field.FieldConstants {
        int intValue = (int) Math.round(value);

        if (intValue >= ZERO_INDEX && intValue <= MAX_INDEX) {
            String nStr = null;

            // Only 1..15 get a dedicated character: 3 becomes CIRCLE_ONE_CHAR + 2, while 0 and 16
            // fall through and print as "0" and "16".
            if (intValue <= 15 && intValue > 0) {
                nStr = Character.toString((char) (CIRCLE_ONE_CHAR + (intValue - 1)));
            } else {
                nStr = Integer.toString(intValue);
            }

            return nStr;
        }

        throw new com.tf.write.model.field.FieldConstants(
                1,
                com.tf.write.model.field.FieldConstants.OUT_OF_RANGE);
    }

    @Override
    public String getName() {
        return "CircleNum";
    }

    @Override
    public final String getSample() {
        return "\u2460, \u2461, \u2462 \u2026";
    }

    @Override
    public long getMinValue() {
        return ZERO_INDEX;
    }

    @Override
    public long getMaxValue() {
        return MAX_INDEX;
    }

    @Override
    public int getType() {
        return 18;
    }
}
