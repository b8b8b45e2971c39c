/*
 * Sets the target's caret position to its current value so only the caret remains; a null target
 * is ignored.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class UnselectAction extends EditorAction {
    UnselectAction() {
        super("unselect");
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        
        ActionTarget t = getTarget(ae);
        if (t != null)
            t.setCaretPosition(t.getCaretPosition());
    }
}
