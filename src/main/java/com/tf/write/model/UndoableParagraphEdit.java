package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * An undoable edit that records the changes made a paragraph's
 * attributes. 
 */
class UndoableParagraphEdit extends AbstractUndoableEdit {

    /**
     * Creates a new UndoableParagraphEdit that can be used to provide
     * undo/redo support. The edit reflects the paragraphs state in
     * terms of attributes.
     */
    public UndoableParagraphEdit(Properties paraProps, AttributeSet2 undo, AttributeSet2 redo) {
        // Both attribute snapshots are kept, and each direction applies its own set whole through
        // setAttributes.
        super();
        this.paragraph = paraProps;
        this.undoValue = undo;
        this.redoValue = redo;
    }

    /**
     * Re-apply the edits.
     *
     * @exception CannotRedoException  Redo not allowed
     */
    @Override
    public void redo() throws CannotRedoException {
        // super.redo runs first so that an edit which cannot be redone throws before any attribute
        // changes.
        super.redo();
        paragraph.setAttributes(redoValue);
    }

    /**
     * Undo the edits.
     *
     * @exception CannotUndoException  Undo not allowed
     */
    @Override
    public void undo() throws CannotUndoException {
        // super.undo runs first so that an edit which cannot be undone throws before any attribute
        // changes.
        super.undo();
        paragraph.setAttributes(undoValue);
    }

    protected AttributeSet2  undoValue;
    protected AttributeSet2  redoValue;
    protected Properties paragraph;

}
