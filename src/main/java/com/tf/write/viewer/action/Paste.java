package com.tf.write.viewer.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Paste command: the editor's own Paste inserts the clipboard at the selection.
 */
public class Paste extends AbstractActionDelegate {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Availability is checked again because the action can be invoked while its state is out
		// of date.
		if (!isViewFlagSet(getAvailability(findContext(e)))) {
			return;
		}

		DocumentEditor de = getEditorView(e);
		ActionMap2 am = de.getEditorActions();
		Action act = am.getAction("Paste");
		act.actionPerformed(new ActionEvent(de, ActionEvent.ACTION_PERFORMED, "Paste"));
	}
}
