package com.tf.write.model.event;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

import com.tf.write.model.AttributeSet2;

/**
 * An undoable edit event that also carries the context of the edit: the attributes the editor
 * gave it (the typing group, whether it ends a word), or null when the edit has no context.
 */
public class ContextEvent extends UndoableEditEvent {

    private final AttributeSet2 attributes;

    public ContextEvent(Object source, UndoableEdit edit, AttributeSet2 attributes) {
        super(source, edit);
        this.attributes = attributes;
    }

    /**
     * The context attributes of the edit, or null.
     */
    public AttributeSet2 getAttributes() {
        return attributes;
    }
}
