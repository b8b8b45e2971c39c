package com.tf.write;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * An edit made insignificant, so that the undo manager undoes it together with the significant
 * edit before it; undo and redo go to the edit it wraps.
 */
@SuppressWarnings("serial")
class WrappedEdit extends AbstractUndoableEdit {

    private final UndoableEdit edit;

    WrappedEdit(UndoableEdit edit) {
        this.edit = edit;
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        edit.undo();
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        edit.redo();
    }

    @Override
    public boolean canUndo() {
        return super.canUndo() && edit.canUndo();
    }

    @Override
    public boolean canRedo() {
        return super.canRedo() && edit.canRedo();
    }

    @Override
    public void die() {
        edit.die();
        super.die();
    }

    @Override
    public boolean isSignificant() {
        return false;
    }

    @Override
    public String getPresentationName() {
        return edit.getPresentationName();
    }
}
