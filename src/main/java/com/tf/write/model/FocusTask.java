/*
 * When run, asks the target editor for window focus and then makes it the active editor of both
 * the selection manager and the caret manager of the source editor's model.
 */
package com.tf.write.model;

class FocusTask implements Runnable{
	final DocumentEditor target;
	final DocumentEditor source;
	
    FocusTask(DocumentEditor aSource, DocumentEditor aNewTarget) {
    	this.source = aSource;
    	this.target = aNewTarget;
    }
    public void run() {
    	target.requestFocusInWindow();
    	source.getModel().getSelectionManager().setActiveEditor(target);
    	source.getModel().getCaretManager().setActiveEditor(target);
    }
	
}
