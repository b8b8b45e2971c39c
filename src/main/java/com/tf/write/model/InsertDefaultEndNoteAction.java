/*
 * Inserts a note at the caret by running the editor's "InsertFootnote" action in simple mode. It
 * stops early if InsertFootnote reports it unavailable, or if the caret already lies in a footnote
 * or endnote element.
 */
package com.tf.write.model;

import com.tf.write.viewer.action.InsertFootnote;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class InsertDefaultEndNoteAction extends BaseAction {

	public InsertDefaultEndNoteAction() {
		super("InsertDefaultEndNote");
	}

	/**
	 * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		
		ActionTarget target = getTarget(e);
		if (target instanceof DocumentEditor) {
			DocumentEditor editor = (DocumentEditor) target;
			
			InsertFootnote action = new InsertFootnote();
			int state = action.getAvailability(editor.getDocumentView());
			// Only the lowest bit of the availability state is tested; if it is clear, nothing is
			// inserted.
			if ( (state & 1) == 0)
				return;
			
			XMLDocument w_model = (XMLDocument) editor.getModelDocument();
			ActionMap2 actionMap = editor.getEditorActions();

			Element e_model = w_model.getFootnoteElement(editor.getCaretOffset());
			if (e_model == null) {
				e_model = w_model.getEndnoteElement(editor.getCaretOffset());
			}
			if (e_model != null) {
				return;
			}

			Action defaultEndNote = actionMap.getAction((Object) "InsertFootnote");
			ActionEvent event = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "DefaultRefernceInsertionAction");
			InsertFootnoteAction insFootNote = (InsertFootnoteAction) defaultEndNote;
			// initSimple must run before actionPerformed so the call below uses that setup; the
			// cast requires the map entry to be an InsertFootnoteAction.
			insFootNote.initSimple(true, editor);

			defaultEndNote.actionPerformed(event);
		}
	}
}
