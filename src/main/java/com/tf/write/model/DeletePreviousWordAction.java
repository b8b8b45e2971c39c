package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * <p>
 * Deletes the previous word from the caret's position.
 * </p>
 */
class DeletePreviousWordAction extends EditorAction {

    /**
     * Create, passing in the action key / command.
     *
     * @param name
     */
    public DeletePreviousWordAction(String name) {
        super(name);
    }

    /**
     * Select the word from the caret's current position to the beginning of the
     * word and delete it.
     *
     * @param event
     *            the triggering event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        ActionTarget t = getTarget(event);
        if (t != null) {
            
            // A one-character FIELD_CHAR element at the selection start stops the action, so
            // nothing is deleted there.
            Element field = ((XMLDocument)t.getDocument()).findElement(t.getSelectionStart(), XML.Tag.FIELD_CHAR);
            if ((field != null) && ((field.getEnd() - field.getStart()) == 1)) {
                // ignore
                return;
            } else {                
                // This extends the selection back to the word start, and the removal below uses
                // that selection.
                new ToggleAction("selection-previous-word", true).actionPerformed(event);
    
                // If the selection is still empty, nothing is removed.
                if (t.getSelectionStart() != t.getSelectionEnd()) {
                    try {
                        t.getDocument().remove(t.getSelectionStart(), t.getSelectionEnd() - t.getSelectionStart());
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
