/*
 * After base action handling, makes the event's target editable; with no target the action returns
 * and does nothing.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class SetWritableAction extends EditorAction {
    SetWritableAction() {
        super("set-writable");
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);
        ActionTarget tgt = getTarget(evt);
        if (tgt == null)
            return;
        tgt.setEditable(true);
    }
}
