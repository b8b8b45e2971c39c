/*
 * Inserts a field with auto-select turned on. When the tag is FIELD and the paragraph at the
 * insert index does not start at the selection, it first breaks the paragraph, then hands over to
 * the parent insertion.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Trailing field insertion action.
 */
public class TrailingFieldInsertAction extends DocumentInsertAction {
    /**
     * Creates an action, passing in the key / command.
     */
	public TrailingFieldInsertAction(String name) {
        super(name, null, null);
        setAutoSelect(true);
    }
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		DocumentEditor editorview = getEditor(e);
		if(editorview == null) {
			return;
		}
		XMLDocument doc = (XMLDocument)editorview.getDocument();
		if( fieldTag == XML.Tag.FIELD && doc.getParagraphElement(insertIndex).getStart()!= editorview.getSelectionStart()){
			ActionMap2.insertBreak(editorview);
			// The break adds one character, so the target index moves right by one.
			insertIndex++;
		}
		super.actionPerformed(e);
	}
}
