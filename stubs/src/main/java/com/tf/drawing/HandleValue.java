/* Stand-in for the outside drawing engine class com.tf.drawing.HandleValue: one value of a VML shape handle. */
package com.tf.drawing;

/**
 * One value of a VML shape handle (v:h): a number, a reference to an adjust value ("#n"), a
 * reference to a formula ("@n"), or a keyword such as "center".
 */
public class HandleValue {

    /** A plain number. */
    public static final int NUMBER = 0;
    /** The index of an adjust value ("#n"). */
    public static final int ADJUSTMENT = 1;
    /** The index of a formula ("@n"). */
    public static final int FORMULA = 2;
    /** A keyword ("center", "topLeft", "bottomRight", ...). */
    public static final int KEYWORD = 3;

    private final int kind;
    private final double value;
    private final String keyword;

    public HandleValue(int kind, double value, String keyword) {
        this.kind = kind;
        this.value = value;
        this.keyword = keyword;
    }

    /** Returns {@link #NUMBER}, {@link #ADJUSTMENT}, {@link #FORMULA} or {@link #KEYWORD}. */
    public int getKind() {
        return kind;
    }

    /** Returns the number, or the index for a reference. */
    public double getValue() {
        return value;
    }

    /** Returns the keyword, or null when this is not one. */
    public String getKeyword() {
        return keyword;
    }
}
