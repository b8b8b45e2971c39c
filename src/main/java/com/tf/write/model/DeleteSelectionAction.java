/*
 * Deletes the editor's selection: with more than one selection range it deletes every range in one
 * call, otherwise it prepares the document at the caret and deletes there, then repaints and sets
 * the text caret state.
 */
package com.tf.write.model;

import com.tf.write.ContextAwareAction;

import java.awt.event.ActionEvent;

/**
 *    텍스트 선택을 지운다. 
 */
public class DeleteSelectionAction extends ContextAwareAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor docView = this.getEditorView(e);
        XMLDocument doc = (XMLDocument) docView.getModel();
        SelectionRange[] sel = docView.getSelectionRanges();
        
        // Pending input is committed before any deletion starts.
        docView.commitEdit();

        SelectionDeleter rl = SelectionDeleter.create(docView, false);
        // A single range, or none at all, takes the caret-based path.
        if (sel != null && sel.length > 1) {
            rl.deleteRanges(sel);
        } else {
            doc.prepareDelete(docView.getCaret());
            rl.delete(docView.getCaret(), false);
            rl = null;
        }

        docView.repaint();
        
        TextCaret ts = docView.getTextCaret(); 
        ts.setState(3);
                
        ts = null;
        doc = null;
        sel = null;
    }
}
