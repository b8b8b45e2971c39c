/*
 * Moves the editor caret to a fixed offset when run, then requests focus for the editor.
 */
package com.tf.write.model;

class FocusOffsetTask implements Runnable {
	final DocumentEditor editor; 
	final int offset;
	final TableInsertAction outer;
	FocusOffsetTask(TableInsertAction outer, DocumentEditor ed,int off) {
		editor = ed;
		offset = off;
		this.outer = outer;
	}
	public void run() {
		editor.moveCaretTo(offset);
		editor.requestFocus();
	}
}
