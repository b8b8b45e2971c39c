package com.tf.write.model.event;

import com.tf.write.model.EditableDocument;

/**
 * A marker posted to the undo listeners to end the current group of typed edits: the next typed
 * edit starts a new undo step. It changes nothing, and undoing or redoing it does nothing.
 */
public class GroupBreakEdit extends ChangeEdit {

    public GroupBreakEdit(EditableDocument document) {
        super(document, 0, 0, ChangeType.UPDATE, EditKind.COMPOUND);
        end();
    }

    public boolean isSignificant() {
        return false;
    }

    protected boolean notifies() {
        return false;
    }
}
