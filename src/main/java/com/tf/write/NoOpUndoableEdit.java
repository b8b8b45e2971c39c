package com.tf.write;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undoable edit with no behaviour of its own. The constructor is private, so only this class can
 * create instances.
 */
final class NoOpUndoableEdit extends AbstractUndoableEdit
{
    private static final long serialVersionUID = -5913110801037903094L;
    
    private NoOpUndoableEdit()
    {
        super();
    }
}
