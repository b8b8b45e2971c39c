/*
 * Editor action fixed at construction to turn a modifier on or off; each event passes its modifier
 * bits to ActionDispatcher.toggleModifier with TOGGLE_ON or TOGGLE_OFF.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class ModifierToggleAction extends EditorAction {
    private boolean on;
    
    ModifierToggleAction(String name, boolean on) {
        super(name);
        this.on = on;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        ActionTarget t = getTarget(ae);
        // The target must be a DocumentEditor; any other target makes this cast throw
        // ClassCastException.
        DocumentEditor ed = (DocumentEditor)t;
        if (on)
            ActionDispatcher.toggleModifier(ed, ActionDispatcher.TOGGLE_ON, ae.getModifiers());
        else 
            ActionDispatcher.toggleModifier(ed, ActionDispatcher.TOGGLE_OFF, ae.getModifiers());
    }
}
