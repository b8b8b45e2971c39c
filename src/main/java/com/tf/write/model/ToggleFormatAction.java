/*
 * Editor action that sends either an insert or an overtype command to the target editor, together
 * with the event's modifier keys. The flag given at construction decides which command.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class
ToggleFormatAction extends EditorAction {
	
	private boolean insertMode;

	ToggleFormatAction(final String nm, final boolean b) {
		super(nm);
		insertMode = b;
	}
	
	@Override
	public void actionPerformed(final ActionEvent apce) {
		super.actionPerformed(apce);
		final DocumentEditor canvas = (DocumentEditor) getTarget(apce);

		if(insertMode)
			ActionDispatcher.dispatch(canvas, ActionDispatcher.INSERT, apce.getModifiers());
		else 
			ActionDispatcher.dispatch(canvas, ActionDispatcher.OVERTYPE, apce.getModifiers());
	}
}
