/*
 * Records one replacement among a branch's children so it can be reversed; ChangeEdit keeps the
 * first of these per branch for getChange to look up.
 */
package com.tf.write.model.event;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.tf.write.model.BranchElement;
import com.tf.write.model.Element;

/**
 * One change of a branch's children: at index, removed were replaced by added. Undo puts the
 * removed ones back.
 */
public class ElementChangeEvent extends AbstractUndoableEdit {

    private final Element element;

    private final int index;

    private final Element[] removed;

    private final Element[] added;

    public ElementChangeEvent(Element element, int index, Element[] removed, Element[] added) {
        this.element = element;
        this.index = index;
        this.removed = removed;
        this.added = added;
    }

    public Element getElement() {
        return element;
    }

    public int getIndex() {
        return index;
    }

    public Element[] getRemoved() {
        return removed;
    }

    public Element[] getAdded() {
        return added;
    }

    /**
     * super.undo() throws CannotUndoException unless the edit can be undone, so the splice runs
     * only then; it passes added.length and the removed array, e.g. index 2 with 3 added and 1
     * removed gives splice(2, 3, removed).
     */
    public void undo() throws CannotUndoException {
        super.undo();
        ((BranchElement) element).splice(index, added.length, removed);
    }

    public void redo() throws CannotRedoException {
        super.redo();
        ((BranchElement) element).splice(index, removed.length, added);
    }
}
