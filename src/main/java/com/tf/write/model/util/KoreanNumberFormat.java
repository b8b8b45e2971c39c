/*
 * Spells a rounded, non-negative value digit by digit with the Hangul words in HANGUL_DIGITS,
 * without place-value units; negative values raise FieldConstants with OUT_OF_RANGE. It inherits
 * its name and range constants from DbNum1Format.
 */
package com.tf.write.model.util;

/**
 * Korean Number Format for numbering
 */
public final class KoreanNumberFormat extends DbNum1Format {

    /** HANGUL Characters for the parts of Korean Numbers. */
    private static final char[] HANGUL_DIGITS = new char[] { (char) 0xc601, // Digit
                                                                            // 0
            (char) 0xc77c, // Digit 1
            (char) 0xc774, // Digit 2
            (char) 0xc0bc, // Digit 3
            (char) 0xc0ac, // Digit 4
            (char) 0xc624, // Digit 5
            (char) 0xc721, // Digit 6
            (char) 0xce60, // Digit 7
            (char) 0xd314, // Digit 8
            (char) 0xad6c // Digit 9
    };

    @Override
    public final String format(double value) throws com.tf.write.model.field.FieldConstants {
        int number = (int) Math.round(value);
        StringBuffer nStr = null;

        if (number >= ZERO_INDEX && number <= MAX_INDEX) {
            int m = 0;
            int r = 0;
            // A do-while loop follows, so 0 still produces one word, HANGUL_DIGITS[0], rather than
            // an empty string.
            nStr = new StringBuffer();

            // Each pass peels off the lowest decimal digit and inserts its word at the front, so
            // 205 yields the words for 2, 0, 5 in that order.
            do {
                m = number / 10;
                r = number % 10;
                number = m;

                nStr.insert(0, HANGUL_DIGITS[r]);
            } while (m != 0);

            return nStr.toString();
        }

        throw new com.tf.write.model.field.FieldConstants(
                1,
                com.tf.write.model.field.FieldConstants.OUT_OF_RANGE);
    }

    @Override
    public String getSample() {
        return "\uc77c, \uc774, \uc0bc \u2026";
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
        return 44;
    }
}
