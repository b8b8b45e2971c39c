package com.tf.write;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undoable edit with no behaviour of its own: {@link UndoRecorder} starts a group of typed
 * inserts with one.
 */
final class NoOpUndoableEdit extends AbstractUndoableEdit
{
    private static final long serialVersionUID = -5913110801037903094L;
    
    NoOpUndoableEdit()
    {
        super();
    }
}
