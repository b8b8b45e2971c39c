package com.tf.write.model;

import javax.swing.text.Position;

/**
 * Moves an editor's caret to a position when run (after the input method ended its
 * composition).
 */
class CaretPositionTask extends CaretUpdateTask {

    CaretPositionTask(ActionTarget outer, ActionTarget editor, Position pos) {
        super(outer, editor, pos);
    }
}
