/*
 * Redoes the last undone edit on the current document controller. The action is available only
 * while the controller reports that it can redo.
 */
package com.tf.write.viewer.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.DocumentController;
import com.tf.write.WriteWindow;

import java.awt.event.ActionEvent;

/**
 * 다시 실행 명령을 수행하기 위한 명령 객체.
 */
public class Redo extends ContextAwareAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Availability is checked again, so redo runs only when canRedo holds.
		if (!isViewFlagSet(getAvailability(findContext(e)))) {
			return;
		}

		WriteWindow w = findContext(e);
		DocumentController dc = w.getController().getCurrent();
		dc.redo();
	}

	@Override
	public int getAvailability(WriteWindow w) {
		if (!isViewFlagSet(super.getAvailability(w))) {
			return 0;
		}

		DocumentController dc = w.getController().getCurrent();
		if (dc.canRedo())
			return 1;
		return 0;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
