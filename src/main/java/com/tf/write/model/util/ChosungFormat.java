/*
 * Turns a numbering value into a single Hangul consonant from CHOSUNG_CHARS, cycling through the
 * 14 entries so the sequence repeats every 14 values. The value is rounded to an int and checked
 * against ZERO_INDEX..MAX_INDEX. A value outside that range raises FieldConstants with
 * OUT_OF_RANGE. The other methods report the name, sample, bounds and type code.
 */
package com.tf.write.model.util;

/**
 * Chosung Format for numbering
 */
public final class ChosungFormat extends NumberingFormat {
    /**
     * The minimum value is 0.
     */
    public static final int ZERO_INDEX = 0;

    /**
     * The maximum value is 2147483647.
     */
    public static final int MAX_INDEX = 2147483647;

    /** CHOSUNG Characters for formatting chosung. */
    private static final char[] CHOSUNG_CHARS = new char[] { (char) 0x3131, // Kiyeok
            (char) 0x3134, // Nieun
            (char) 0x3137, // Tikeut
            (char) 0x3139, // Rieul
            (char) 0x3141, // Mieum
            (char) 0x3142, // Pieup
            (char) 0x3145, // Sios
            (char) 0x3147, // Ieung
            (char) 0x3148, // Cieuc
            (char) 0x314a, // Chieuch
            (char) 0x314b, // Khieukh
            (char) 0x314c, // Thieuth
            (char) 0x314d, // Phieuph
            (char) 0x314e // Hieuh
    };

    @Override
    public final String format(double value) throws com.tf.write.model.field.FieldConstants {
        int number = (int) Math.round(value);

        if (number >= ZERO_INDEX && number <= MAX_INDEX) {
            String nStr = null;

            // Zero is allowed by the range but has no consonant, so it prints as the digit zero.
            if (number == 0) {
                nStr = "0";
            } else {
                // Cycling is 1-based: 1 gives index 0 (Kiyeok) and 13 gives index 12. Any multiple
                // of 14 leaves r at 0, which is handled below as the last entry (Hieuh), and 15
                // wraps back to Kiyeok.
                int r = (number % CHOSUNG_CHARS.length);

                if (r != 0) {
                    nStr = String.valueOf(CHOSUNG_CHARS[r - 1]);
                } else {
                    nStr = String.valueOf(CHOSUNG_CHARS[CHOSUNG_CHARS.length - 1]);
                }
            }

            return nStr;
        }

        throw new com.tf.write.model.field.FieldConstants(
                1,
                com.tf.write.model.field.FieldConstants.OUT_OF_RANGE);
    }

    @Override
    public final String getName() {
        return "Chosung";
    }

    @Override
    public final String getSample() {
        return "\u3131, \u3134, \u3137 \u2026";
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
        return 25;
    }
}
