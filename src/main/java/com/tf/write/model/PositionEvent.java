package com.tf.write.model;

import com.tf.write.model.event.ModelEvent;

/**
 * A caret event of an editor. Type MOVED (0): the user moved the caret (keys, mouse, a command);
 * type UPDATED: the caret followed a change of the document, such as typed text.
 */
public class PositionEvent extends ModelEvent {

    /** the user moved the caret */
    public static final int MOVED = 0;

    /** the caret followed a change of the document */
    public static final int UPDATED = 1;

    private final int type;

    private final int dot;

    private final int mark;

    public PositionEvent(Object source, int type, int dot, int mark) {
        super(source);
        this.type = type;
        this.dot = dot;
        this.mark = mark;
    }

    public int getType() {
        return type;
    }

    /**
     * The caret offset (the dot).
     */
    public int getIndex() {
        return dot;
    }

    /**
     * The other end of the selection (the mark).
     */
    public int getValue() {
        return mark;
    }
}
