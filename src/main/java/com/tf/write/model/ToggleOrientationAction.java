/*
 * Flips the target's component orientation between right-to-left and left-to-right, then repaints
 * it; a null target does nothing.
 */
package com.tf.write.model;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;

/**
 * ComponentOrientation toggling action
 * 
 */
class ToggleOrientationAction extends EditorAction {

    ToggleOrientationAction() {
        super("toggle-componentOrientation");
    }

    /**
     *  The operation to perform when this action is triggered.
     *
     *  @param e  the action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);

        ActionTarget target = getTarget(e);
        if (target != null) {
            final ComponentOrientation orientation;
            // Anything other than RIGHT_TO_LEFT, including UNKNOWN, becomes RIGHT_TO_LEFT. So from
            // an unset orientation the first use gives right-to-left and the second gives
            // left-to-right.
            if (target.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
                orientation = ComponentOrientation.LEFT_TO_RIGHT;
            } else {
                orientation = ComponentOrientation.RIGHT_TO_LEFT;
            }
            target.setComponentOrientation(orientation);
            target.repaint();
        }

    }
}
