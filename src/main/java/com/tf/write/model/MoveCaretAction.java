package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Moves the caret or the selection by one visible page horizontally.
 */
class MoveCaretAction extends EditorAction {
    private boolean extendSelection;
    private boolean backward;

    public MoveCaretAction(String name, boolean backward, boolean extendSelection) {
        super(name);
        this.extendSelection = extendSelection;
        this.backward = backward;
    }

    /**
     * The operation to perform when this action is triggered.
     * 
     * @param e
     *            - the action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        ActionTarget target = getActionTarget(e);
        if (target != null) {
            Rectangle visible = new Rectangle();
            target.computeVisibleRect(visible);

            if (backward) {
                // Moving back clamps at 0, so the rectangle never starts left of the view. Moving
                // forward has no clamp here.
                visible.x = Math.max(0, visible.x - visible.width);
            } else {
                visible.x += visible.width;
            }

            if (target.getCaretOffset() != -1) {
                int offset;
                if (backward) {
                    // Backward uses the top-left corner of the shifted rectangle and forward its
                    // bottom-right pixel, hence the -1 on each size.
                    offset = target.pointToOffset(new Point(visible.x, visible.y));
                } else {
                    offset = target.pointToOffset(new Point(visible.x + visible.width - 1,
                        visible.y + visible.height - 1));
                }

                DocumentLimits limits = target.getContent();
                // Offsets past the last index are clamped to length - 1 and negatives to 0. An
                // offset of 0 skips the upper clamp.
                if ((offset != 0) && (offset > limits.getLength() - 1)) {
                    offset = limits.getLength() - 1;
                } else if (offset < 0) {
                    offset = 0;
                }

                // extendSelection moves only the dot, so the selection grows; otherwise the caret
                // moves there with no selection.
                if (this.extendSelection) {
                    target.moveCaretPosition(offset);
                } else {
                    target.setCaretPosition(offset);
                }
            }
        }
    }
}
