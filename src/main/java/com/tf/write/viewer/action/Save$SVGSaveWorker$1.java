/*
 * Runnable queued after an SVG export ends, whether it succeeded or not; it refocuses the editor
 * and reactivates it in its model's view and input managers.
 */
package com.tf.write.viewer.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Document;

class Save$SVGSaveWorker$1 implements Runnable {
	final DocumentEditor component;
	final Save$SVGSaveWorker worker;
	Save$SVGSaveWorker$1(Save$SVGSaveWorker owner, DocumentEditor editor) {
		worker = owner;
		component = editor;
	}

	public void run() {
		component.requestFocus();
		component.getModel().getViewManager().activate(component);
		component.getModel().getInputManager().activate(component);
	}
}
