/*
 * Inserts a footnote at the caret only when all three conditions hold: the target is a document
 * editor, footnote insertion reports itself available, and the caret lies in neither a footnote
 * nor an endnote. It then runs the editor's "InsertFootnote" action with a fresh event.
 */
package com.tf.write.model;

import com.tf.write.viewer.action.InsertFootnote;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 *    현재 위치에 footnote 또는 endnote가 이미 있으면 아무것도 하지 않는다. reference가 없는 경우에는  
 *  기본으로 footnote를 추가한다.
 */

public class InsertDefaultFootnoteAction extends BaseAction {

    public InsertDefaultFootnoteAction() {
        super("InsertDefaultFootNote");
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        ActionTarget target = null;
        if ((target = getTarget(e)) instanceof DocumentEditor) {
            DocumentEditor docEditor = (DocumentEditor)target;
            // Bit 1 of the availability mask must be set; otherwise the action returns without
            // changes.
            if((new InsertFootnote().getAvailability(docEditor.getActionContext()) & 1) == 0)
                return;    
            else {
                
                XMLDocument xmlDoc = (XMLDocument)docEditor.getModel();
                ActionMap2 docamap = docEditor.getActions();
                
                Element parentElement = xmlDoc.getFootnoteElement(docEditor.getCaretPosition());
                if (parentElement == null) 
                    parentElement = xmlDoc.getEndnoteElement(docEditor.getCaretPosition());
                
                if (parentElement != null) {
                    return;
                } else {    
                    // The looked-up action is cast to InsertFootnoteAction, so the entry under
                    // this name must be of that type. It is initialised with the editor before it
                    // runs.
                    Action insAct = docamap.getAction((Object) "InsertFootnote");
                    ActionEvent actEvt = new ActionEvent(
                    		docEditor,
                    		ActionEvent.ACTION_PERFORMED,
                    		"DefaultRefernceInsertionAction");
                    ((InsertFootnoteAction)insAct).initSimple(false, docEditor);
                    insAct.actionPerformed(actEvt);
                }        
            }
        }
    }
}
