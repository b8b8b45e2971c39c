/*
 * Toggles subscript: it reads whether the input attributes of the editor's style source are
 * subscript, then applies the opposite through setCharacterAttributes with a new set holding only
 * that setting. Targets that are not a DocumentEditor are ignored.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class SubScriptAction extends BaseAction {
    public SubScriptAction(){
        super("subScript");
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        
        ActionTarget target = getTarget(ae);
        if(target instanceof DocumentEditor){
            DocumentEditor editor = (DocumentEditor)target;
            
            boolean isSubscript = !ModelUtil.isSubscript(getStyleSource(editor).getInputAttributes());
            AttributeSetWrapper as = new AttributeSetWrapper();
            ModelUtil.setSubscript(as, isSubscript);
            setCharacterAttributes(editor, as, false);
        }
    }
}
