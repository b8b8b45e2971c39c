/*
 * Moves the target's caret to the position's offset as read at run time, so edits made after
 * construction are reflected.
 */
package com.tf.write.model;

import javax.swing.text.Position;

class CaretUpdateTask implements Runnable {
	ActionTarget target ;
	Position position;
	final ActionTarget outer;
	CaretUpdateTask(ActionTarget outer, ActionTarget editor, Position pos) {
		target = editor;
		position = pos;
		this.outer = outer;
	}
	public void run() {
		target.moveCaretTo(position.getOffset());
		
	}
}
