package com.tf.write.model;

/**
 * A length in twips, such as a cell width or a cell margin.
 */
public class Length {

    public int value;

    public Length(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return Integer.toString(value);
    }
}
