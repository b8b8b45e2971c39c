/*
 * Builds lowercase Roman numerals by splitting the rounded value into thousands, hundreds, tens
 * and ones. Thousands become repeated 'm', and each other place is looked up in its nine-entry
 * table. Zero is treated as one, and values outside MIN_INDEX..MAX_INDEX raise FieldConstants with
 * OUT_OF_RANGE. UpperRomanFormat reuses this and uppercases the result.
 */
package com.tf.write.model.util;

/**
 * Roman numbering generator
 */
public class RomanFormat extends NumberingFormat {

    /**
     * the minimum index
     */
    public static final int MIN_INDEX = 1;

    /**
     * the maximum index
     */
    public static final int MAX_INDEX = 32767;

    /**
     * the arrays for hundreds place.
     */
    private static final String[] HUNDREDS_NUMERALS = new String[] { "c",
            "cc", "ccc", "cd", "d", "dc", "dcc", "dccc", "cm" };

    /**
     * the arrays for tens place.
     */
    private static final String[] TENS_NUMERALS = new String[] { "x", "xx",
            "xxx", "xl", "l", "lx", "lxx", "lxxx", "xc" };

    /**
     * the arrays for ones place.
     */
    private static final String[] ONES_NUMERALS = new String[] { "i", "ii",
            "iii", "iv", "v", "vi", "vii", "viii", "ix" };

    @Override
    public String format(double value) throws com.tf.write.model.field.FieldConstants {
        int number = (int) Math.round(value);
        String nStr = null;

        // Zero maps to 1, so it formats as "i" instead of failing the MIN_INDEX check.
        if (number == 0) {
            number = 1;
        }

        if (number < MIN_INDEX || number > MAX_INDEX) {
            System.out.println(number);
            throw new com.tf.write.model.field.FieldConstants(
                    1,
                    com.tf.write.model.field.FieldConstants.OUT_OF_RANGE);
        }

        // Example 1994: a=1, b=9, c=9, d=4, giving "m" + "cm" + "xc" + "iv" = "mcmxciv".
        int a = number / 1000; // thousands place
        int b = (number / 100) % 10; // hundreds place
        int c = (number / 10) % 10; // tens place
        int d = (number / 1) % 10; // ones place

        StringBuffer sb = new StringBuffer();

        // No symbol exists above 'm', so MAX_INDEX 32767 yields 32 'm's followed by "dcclxvii".
        for (int i = 0; i < a; ++i) {
            sb.append('m');
        }

        // A zero digit is skipped since the tables start at one; 1005 gives "mv".
        if (b - 1 >= 0) {
            sb.append(HUNDREDS_NUMERALS[b - 1]);
        }

        if (c - 1 >= 0) {
            sb.append(TENS_NUMERALS[c - 1]);
        }

        if (d - 1 >= 0) {
            sb.append(ONES_NUMERALS[d - 1]);
        }

        nStr = sb.toString();

        return nStr;
    }

    @Override
    public String getName() {
        return "roman";
    }

    @Override
    public String getSample() {
        return "i, ii, iii, \u2026";
    }

    @Override
    public long getMinValue() {
        return MIN_INDEX;
    }

    @Override
    public long getMaxValue() {
        return MAX_INDEX;
    }

    @Override
    public int getType() {
        return 2;
    }
}
