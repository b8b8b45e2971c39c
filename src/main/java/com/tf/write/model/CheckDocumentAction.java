/*
 * Gets the editor view from the event, stops early when CellOffsets.isValid rejects it, and
 * otherwise fetches the view's table through TableLayout.getTable with false and asks it for the
 * row index at the selection start.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.ContextAwareAction;

public class CheckDocumentAction extends ContextAwareAction {

    @Override
	public void actionPerformed(ActionEvent e) {
        DocumentEditor lView = getEditorView(e);
        XMLDocument lDoc = (XMLDocument)lView.getDocument();        
        
        if(!CellOffsets.isValid(lView)){
        	return;
        }
        
        Table lTable = TableLayout.getTable(lView, false);
        
        if (lTable.getRowIndex(lView.getSelectionStart()) == -1) {
        }
    }

    
}
