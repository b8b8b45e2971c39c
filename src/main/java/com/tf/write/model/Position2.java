package com.tf.write.model;

import javax.swing.text.Position;

/**
 * A position in the text that moves with the edits before it (a PositionMark of the document's
 * content). The constants are not positions but the kinds of place the caret can be in, which
 * the editor reports.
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

    private final String kind;

    Position2() {
        this.kind = null;
    }

    private Position2(String kind) {
        this.kind = kind;
    }

    /**
     * The offset; -1 for the kinds of place.
     */
    public int getOffset() {
        return -1;
    }

    public String toString() {
        return kind != null ? kind : Integer.toString(getOffset());
    }
}
