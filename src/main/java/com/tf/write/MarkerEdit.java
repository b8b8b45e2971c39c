package com.tf.write;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A significant undo step that changes nothing: it starts a group of typed inserts, which are
 * added after it as insignificant edits, so that one undo takes back the whole group
 * (see {@link UndoRecorder}).
 */
@SuppressWarnings("serial")
class MarkerEdit extends AbstractUndoableEdit {

    /** What the group was typed into, or null. */
    private final Object owner;

    MarkerEdit(Object owner) {
        this.owner = owner;
    }

    Object getOwner() {
        return owner;
    }

    @Override
    public boolean isSignificant() {
        return true;
    }
}
