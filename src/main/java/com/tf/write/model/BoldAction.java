/*
 * Toggles bold for DocumentEditor targets. It reads the bold flag from the editor's input state,
 * stores the opposite value in a fresh attribute set and applies that set without replacing the
 * other attributes.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/** Toggles the boldness of the current selection. */
public class BoldAction extends BaseAction {

    /** Creates the action with a default text */
    public BoldAction() {
        super("font-bold");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        ActionTarget target = getTarget(e);
        if (target instanceof DocumentEditor) {
            DocumentEditor view = (DocumentEditor) target;
            // The new value comes from the input state, not from the selected text, so if the
            // input attributes are bold the result is non-bold.
            boolean bold = !ModelUtil.isBold(getInputState(view)
                    .getAttributes());
            AttributeSetWrapper css = new AttributeSetWrapper();
            ModelUtil.setBold(css, bold);
            applyAttributes(view, css, false);
        }
    }
}
