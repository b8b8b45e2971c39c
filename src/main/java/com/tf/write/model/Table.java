package com.tf.write.model;

/**
 * A table as the commands see it.
 */
public interface Table {

    /**
     * The row of the table the offset lies in, -1 when it lies in none.
     */
    int getRowIndex(int offset);
}
