/*
 * After base action handling, updates fields through FieldRef.update and refreshes the editor.
 * This happens only when the event's target is a DocumentEditor; other targets are left untouched.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.model.field.FieldRef;

public class FieldUpdateAction extends BaseAction {
    
    public FieldUpdateAction(String text) {
        super(text);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);
        
        ActionTarget editor = getTarget(evt);
        
        if (editor instanceof DocumentEditor) {
            DocumentEditor docEditor = (DocumentEditor) editor;
            XMLDocument doc = (XMLDocument) docEditor.getDocument();
            docEditor.getCurrentOffset();
            FieldRef.update(docEditor);
            docEditor.refresh();
        }
    }
    
}
