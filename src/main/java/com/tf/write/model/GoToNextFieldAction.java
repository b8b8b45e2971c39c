/*
 * Selects the next field after the caret or selection: it scans forward for a field element whose
 * spec is in phase 0, then selects that field's range from its start to its end. If no such field
 * is found, the selection is left unchanged.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class GoToNextFieldAction extends EditorAction {
    
    public GoToNextFieldAction() {
        super("FieldGoToNext");
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // find out the location of the selection
        DocumentEditor ed = (DocumentEditor)getTarget(ae);
        // With a selection the search starts one past the dot, so a field starting at the dot is
        // not found again; with only a caret it starts at the caret.
        int currentPos = 0;
        if (ed.getDot() != ed.getMark())
            currentPos = ed.getDot() + 1;
        else
            currentPos = ed.getDot();
            
        XMLDocument doc = (XMLDocument)ed.getDocument();
        Element nextField = null;
        FieldSpec dirty = null;
        
        // Positions with no field advance by one; a field in any other phase is skipped by jumping
        // to its end.
        for (int i = currentPos; i < ed.getDocument().getLength(); ) {
            Element ele = doc.findElement(i, XML.Tag.FIELD);
            if (ele == null) {
                i++;
                continue;
            } else {
                dirty = ModelUtil.findFieldSpec(ele.getAttributes());
                if (dirty != null && dirty.getPhase() == 0) {
                    int fieldStart = ele.getStart();
                    com.tf.write.model.field.FieldRange fieldRange = com.tf.write.model.field.FieldRef.findFieldRange(fieldStart, doc);
                    ed.getCaret().setDot(fieldRange.start);
                    ed.getCaret().moveDot(fieldRange.end);
                    break;
                } else {
                    i = ele.getEnd(); 
                }
            }
        }
    }
    
    
}
