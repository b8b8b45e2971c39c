/*
 * Holds one edit event and returns it through getEvent; undo and redo behaviour comes from
 * AbstractUndoableEdit, since the class overrides none of it.
 */
package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.write.model.event.EditEvent;
import com.tf.write.model.event.EditEventSource;

/**
 * Undoable edit that wraps a document edit event.
 */
final class UndoableChangeEdit
    extends AbstractUndoableEdit implements EditEventSource
{
    private static final long serialVersionUID = -6587011707468522376L;

    /**
     * Set once in the constructor and never replaced.
     */
    private final EditEvent event;

    private UndoableChangeEdit(EditEvent evt)
    {
        this.event = evt;
    }

    public EditEvent getEvent()
    {
        return event;
    }
}
