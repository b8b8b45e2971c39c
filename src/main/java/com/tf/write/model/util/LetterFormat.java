package com.tf.write.model.util;

/**
 * Lower-case letters for numbering: a, b, ..., z, then aa, bb, ..., zz, then aaa and so on.
 */
public class LetterFormat extends NumberingFormat {

    public static final int MIN_INDEX = 1;

    public static final int MAX_INDEX = 32767;

    @Override
    public String format(double value) throws com.tf.write.model.field.FieldConstants {
        int number = (int) Math.round(value);

        if (number < MIN_INDEX || number > MAX_INDEX) {
            throw new com.tf.write.model.field.FieldConstants(
                    1,
                    com.tf.write.model.field.FieldConstants.OUT_OF_RANGE);
        }

        // 27 gives "aa": the letter is (n - 1) % 26, repeated once per completed cycle.
        char letter = (char) ('a' + (number - 1) % 26);
        int count = (number - 1) / 26 + 1;
        StringBuffer sb = new StringBuffer(count);
        for (int i = 0; i < count; i++) {
            sb.append(letter);
        }
        return sb.toString();
    }

    @Override
    public String getName() {
        return "alphabetic";
    }

    @Override
    public String getSample() {
        return "a, b, c, \u2026";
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
        return 4;
    }
}
