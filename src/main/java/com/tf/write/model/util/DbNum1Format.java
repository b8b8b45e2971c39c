package com.tf.write.model.util;

/**
 * DbNum1Format Format for numbering
 */
public abstract class DbNum1Format extends NumberingFormat {

    /**
     * The minimum value is 0.
     */
    public static final int ZERO_INDEX = 0;

    /**
     * The maximum value is 2147483647.
     */
    public static final int MAX_INDEX = 2147483647;

    /**
     * Subclasses share this name and the 0 to MAX_INDEX range, and supply their own formatting.
     */
    @Override
    public String getName() {
        return "DBNUM1";
    }

}
