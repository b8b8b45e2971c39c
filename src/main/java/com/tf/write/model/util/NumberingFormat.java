package com.tf.write.model.util;

/**
 * Base of the list and field number formats: turns a number into its label.
 */
public abstract class NumberingFormat {

    /**
     * Formats the value, or throws FieldConstants.OUT_OF_RANGE when the value lies outside
     * getMinValue() to getMaxValue().
     */
    public abstract String format(double value) throws com.tf.write.model.field.FieldConstants;

    public abstract String getName();

    public abstract String getSample();

    public abstract long getMinValue();

    public abstract long getMaxValue();

    /**
     * The Word number format code (w:nfc) this format stands for.
     */
    public abstract int getType();
}
