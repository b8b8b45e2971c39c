package com.tf.write.model.event;

import javax.swing.undo.UndoableEdit;

/**
 * An undoable edit whose significance can be changed after it was made, so that an undo manager
 * can group it with the significant edit before it.
 */
public interface SettableEdit extends UndoableEdit {

    void setSignificant(boolean significant);
}
