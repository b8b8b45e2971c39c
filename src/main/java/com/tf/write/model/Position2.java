package com.tf.write.model;

import javax.swing.text.Position;

/**
 * A position in the text that moves with the edits before it. The constants are not positions
 * but the kinds of place the caret can be in, which the editor reports.
 */
public class Position2 implements Position {

    public static final Position2 BODY = new Position2("body");
    public static final Position2 DEFAULT = BODY;
    public static final Position2 CELL = new Position2("cell");
    public static final Position2 TEXTBOX = new Position2("textbox");
    public static final Position2 READ_MODE = new Position2("read-only");
    public static final Position2 READ_ONLY = READ_MODE;
    public static final Position2 VIEW_MODE = new Position2("protected");
    public static final Position2 PROTECTED = VIEW_MODE;

    int offset;

    private final String kind;

    Position2(int offset) {
        this.offset = offset;
        this.kind = null;
    }

    private Position2(String kind) {
        this.offset = -1;
        this.kind = kind;
    }

    public int getOffset() {
        return offset;
    }

    public String toString() {
        return kind != null ? kind : Integer.toString(offset);
    }
}
