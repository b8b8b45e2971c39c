/*
 * Applies a TableLayout to the editor's current selection ranges. TableLayout.getInstance with
 * false may return null, and then the action does nothing.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.ContextAwareAction;

public class ApplyRevisionAction extends ContextAwareAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        XMLDocument doc = (XMLDocument) editor.getDocument();
        TableLayout t = TableLayout.getInstance(editor, false);
        if(t == null) {
            return;
        }            
        t.apply(editor.getSelectionRanges());
    }
}
