/*
 * Inserts a tab character into the action's target. If the target is read-only or disabled, it
 * calls the look and feel's error feedback instead. A null target does nothing.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * Action that inserts a tab.
 */
public class InsertTabAction extends EditorAction {

    public InsertTabAction() {
        super("insert-tab");
    }

    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	super.actionPerformed(e);
    	
        ActionTarget target = getTarget(e);
        if (target != null) {
            if (!target.isWritable() || !target.isEnabled()) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
                return;
            }
            target.insertText("\t");
        }
    }

}
