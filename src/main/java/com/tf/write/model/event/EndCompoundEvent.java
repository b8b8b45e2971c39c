package com.tf.write.model.event;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Posted to the undo listeners when a group of changes ends.
 */
public class EndCompoundEvent extends AbstractUndoableEdit {

    public boolean isSignificant() {
        return false;
    }
}
