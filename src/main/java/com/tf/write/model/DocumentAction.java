/*
 * Gets the editor from the event and looks for a TableLayout in it, returning early when none is
 * found. Either way, nothing else follows the lookup.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.ContextAwareAction;

public class DocumentAction extends ContextAwareAction {
    
    public DocumentAction() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        final DocumentEditor ve = getEditorView(ae);
        if (TableLayout.find(ve, false) == null) {
            return;
        }
    }
}
