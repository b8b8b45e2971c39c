package com.tf.write.model;

import javax.swing.undo.UndoableEdit;

import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.ChangeType;
import com.tf.write.model.event.EditKind;

/**
 * The changes made between a document's beginUpdate and endUpdate, collected by the undo
 * recorder so that they undo and redo as one step. Undo and redo leave the telling of the
 * listeners to the changes it holds.
 */
public class CompoundEdit extends ChangeEdit {

    private final String name;

    /** the context attributes of the edits, as the last edit that had some gave them */
    private AttributeSet2 attributes;

    public CompoundEdit(EditableDocument document, String name, int offset, EditKind kind) {
        super(document, offset, 0, ChangeType.UPDATE, kind);
        this.name = name;
    }

    /**
     * Whether the group holds exactly one edit, which can then stand for the group.
     */
    public boolean isSingleEdit() {
        return edits.size() == 1;
    }

    /**
     * The only edit of the group, or null when it holds none or several.
     */
    public UndoableEdit getSingleEdit() {
        return isSingleEdit() ? edits.elementAt(0) : null;
    }

    public AttributeSet2 getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributeSet2 attributes) {
        this.attributes = attributes;
    }

    public String getPresentationName() {
        return name != null ? name : super.getPresentationName();
    }

    protected boolean notifies() {
        return false;
    }
}
