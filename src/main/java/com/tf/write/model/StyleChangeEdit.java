/*
 * Records an element's style before and after a change, so that undo and redo can swap between the
 * two.
 */
package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable edit that swaps the style of an element.
 */
class StyleChangeEdit extends AbstractUndoableEdit
{
    protected BaseElement2 owner;
    
    protected Properties newStyle;
    
    protected AttributeSet2 oldStyle;
    
    public StyleChangeEdit(BaseElement2 owner, Properties newStyle)
    {
        this.owner = owner;
        this.newStyle = newStyle;
        // The old style is read here, so the edit must be built before the owner's style changes,
        // or undo would restore the new style.
        this.oldStyle = owner.getStyle();
    }
    
    public void redo() throws CannotRedoException
    {
        super.redo();
        owner.setStyle(newStyle);
    }

    public void undo() throws CannotUndoException
    {
        super.undo();
        owner.setStyle(oldStyle);
    }

}
