package com.tf.write.model.field;

/**
 * The error a field or a number format raises, with the messages the code names.
 */
public class FieldConstants extends FieldException {

    /**
     * The number lies outside the range that the format can write.
     */
    public static final String OUT_OF_RANGE = "Number out of range";

    /**
     * The text shown in place of a field result that cannot be given.
     */
    public static final String FIELD_TEXT = "Error!";

    public FieldConstants(int code, String message) {
        super(message);
    }
}
