package com.tf.write.model;

/**
 * A width of a table, row or cell as WordML gives it (w:w and w:type): a Length whose value is
 * read by its type: twips for "dxa", fiftieths of a percent for "pct", and nothing for "auto"
 * and "nil".
 */
public class TableWidth extends Length {

    /** the w:type names, at their type codes (WidthProperties.TYPE_NIL, TYPE_PCT, TYPE_DXA, TYPE_AUTO) */
    public static final String[] TYPE_NAMES = {"nil", "pct", "dxa", "auto"};

    private final int type;

    public TableWidth(int value, int type) {
        super(value);
        this.type = type;
    }

    /**
     * The type code: an index of TYPE_NAMES.
     */
    public int getType() {
        return type;
    }
}
