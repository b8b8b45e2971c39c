/*
 * Calls increaseAt or decreaseAt, chosen at construction, on the event's target. It passes the
 * start offset of the paragraph holding the caret, and does nothing when there is no target.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class SetFlagAction extends EditorAction
{
    private boolean increase;

    SetFlagAction(String name, boolean increase) {
        super(name);
        this.increase = increase;
    }

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        ActionTarget docView = this.getTarget(e);
        if(docView ==  null) return;

        int start = UndoUtils.getParagraph(docView, docView.getCaretOffset()).getStart();

        if(increase)
            docView.increaseAt(start);
        else
            docView.decreaseAt(start);
    }

}
