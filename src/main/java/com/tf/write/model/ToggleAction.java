/*
 * Moves the caret to the offset that UndoUtils.getOffset derives from the current caret position.
 * It uses moveCaretPosition when constructed with enable true and setCaretPosition otherwise.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

class ToggleAction extends EditorAction {
    private boolean enable;
    ToggleAction(String text, boolean enable) {
        super(text);
        this.enable = enable;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);
        ActionTarget tgt = getTarget(evt);
        if (tgt == null)
            return;
        // A DocumentException from finding or applying the offset gives look-and-feel error
        // feedback instead of escaping the action.
        try {
        int toggle = UndoUtils.getOffset(tgt, tgt.getCaretPosition());
        if (enable) {
            tgt.moveCaretPosition(toggle);
        } else {
            tgt.setCaretPosition(toggle);
        }
        } catch (DocumentException e) {
            UIManager.getLookAndFeel().provideErrorFeedback(tgt);
        }
    }
}
