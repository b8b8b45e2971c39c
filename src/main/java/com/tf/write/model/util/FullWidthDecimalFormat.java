/*
 * Rounds a value to a long, accepts it within MIN_VALUE..MAX_VALUE, and hands its decimal string
 * to NumberingFormats.FULL_WIDTH for conversion; outside that range it raises FieldConstants with
 * OUT_OF_RANGE.
 */
package com.tf.write.model.util;

/**
 * FullWidthDecimal Format for numbering
 */
public class FullWidthDecimalFormat extends NumberingFormat {

    public static final long MIN_VALUE = -2147483648;

    public static final long MAX_VALUE = 4294967295L;

    @Override
    public final String format(double value) throws com.tf.write.model.field.FieldConstants {
        // Rounded to long rather than int so values up to MAX_VALUE keep their magnitude; 2.6
        // becomes 3 and "3" is converted.
        long number = Math.round(value);

        if (number >= MIN_VALUE && number <= MAX_VALUE) {
            return NumberingFormats.FULL_WIDTH.convert(String.valueOf(number));
        }

        throw new com.tf.write.model.field.FieldConstants(
                1,
                com.tf.write.model.field.FieldConstants.OUT_OF_RANGE);
    }

    @Override
    public String getName() {
        return "decimal-full-width";
    }

    @Override
    public final String getSample() {
        return NumberingFormats.FULL_WIDTH.getSample();
    }

    @Override
    public long getMinValue() {
        return MIN_VALUE;
    }

    @Override
    public long getMaxValue() {
        return MAX_VALUE;
    }

    @Override
    public int getType() {
        return 14;
    }
}
