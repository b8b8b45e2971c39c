/*
 * Runnable queued when the Save As dialog is cancelled; it refocuses the editor and reactivates it
 * in its model's view and input managers.
 */
package com.tf.write.viewer.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Document;

class Save$3 implements Runnable {
	final DocumentEditor component;
	final Save owner;
	Save$3(Save save, DocumentEditor editor) {
		owner = save;
		component = editor;
	}

	public void run() {
		component.requestFocus();
		component.getModel().getViewManager().activate(component);
		component.getModel().getInputManager().activate(component);
	}
}
