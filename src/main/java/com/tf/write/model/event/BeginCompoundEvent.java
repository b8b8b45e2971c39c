package com.tf.write.model.event;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Posted to the undo listeners when a group of changes begins; the changes up to the matching
 * EndCompoundEvent undo as one.
 */
public class BeginCompoundEvent extends AbstractUndoableEdit {

    private final String name;

    private final int offset;

    public BeginCompoundEvent(String name, int offset) {
        this.name = name;
        this.offset = offset;
    }

    public String getName() {
        return name;
    }

    /**
     * The caret offset when the group began.
     */
    public int getOffset() {
        return offset;
    }

    public boolean isSignificant() {
        return false;
    }
}
