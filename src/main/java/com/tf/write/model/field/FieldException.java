package com.tf.write.model.field;

/**
 * The error of reading or evaluating a field: a field code that cannot be parsed, a field
 * whose result cannot be given, or a number outside the range of its format.
 */
public class FieldException extends Exception {

    private final int code;

    public FieldException(String message) {
        this(0, message);
    }

    public FieldException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * The number that tells the kind of error; 0 when none was given.
     */
    public int getCode() {
        return code;
    }
}
