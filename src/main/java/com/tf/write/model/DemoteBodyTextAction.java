/*
 * Applies the stylesheet's "Normal" style to the paragraphs of every selected range, or to the
 * caret's paragraph when nothing is selected.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.debug.Debug;

public class DemoteBodyTextAction extends EditorAction
{

	public DemoteBodyTextAction()
	{
		super("DemoteBodyText");
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		ActionTarget actiontarget = getTarget(actionevent);
        DocumentEditor documenteditor = (DocumentEditor)actiontarget;
        if(documenteditor==null){
        	return;
        }
        XMLDocument xmldocument = (XMLDocument)documenteditor.getModel();
        StyleSheet stylesheet = xmldocument.getStyleSheet();
        Properties normal = stylesheet.getStyleByName("Normal");
        // Without a Normal style nothing changes; with debugging enabled, the failed check reports
        // it.
        if (normal == null) {
        	if (Debug.enabled)
        		Debug.check(false);
        	return;
        }
        
        AttributeSet attributeset = new AttributeSetWrapper();
        attributeset.addAttribute(AttributeKeys.STYLE, normal);
        Range[] selectedRanges = documenteditor.getSelectedRanges();
        if(selectedRanges != null && selectedRanges.length > 0){
        	// All ranges go into one edit, opened at the caret position and closed after the loop.
        	xmldocument.beginEdit(documenteditor.getCaretPosition());
        	for (int i = 0; i < selectedRanges.length; i++) {
        		int pos = selectedRanges[i].start();
				xmldocument.setParagraphAttributes(pos, selectedRanges[i].end() - pos, attributeset, false, true);
			}
			xmldocument.endEdit();
        }
        else {
			// With no selection, length 1 at the caret covers just the caret's paragraph, and no
			// beginEdit/endEdit pair wraps the change.
			xmldocument.setParagraphAttributes(documenteditor.getCaretPosition(), 1, attributeset, false, true);
		}
	}

}
