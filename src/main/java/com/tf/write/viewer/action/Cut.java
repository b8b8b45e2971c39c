/*
 * Cuts the current selection by running the editor's own "Cut" action, then enables the window's
 * "Paste" action. The action is available when the object solver mode is anything other than 0, 1
 * or -1, or when at least one object is selected.
 */
package com.tf.write.viewer.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.DocumentController;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 자르기 명령 객체. 텍스트를 선택하고 자를 수 있다.
 */
public class Cut extends AbstractActionDelegate {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Availability is checked again here, so an event fired while the action is disabled does
		// nothing.
		if (!isViewFlagSet(getAvailability(findContext(e))))
			return;

		WriteWindow w = findContext(e);
		DocumentEditor de = getViewModel(e).getCurrent().getEditor();
		ActionMap2 am = de.getEditorActions();
		Action act = am.getAction("Cut");
		act.actionPerformed(new ActionEvent(de, ActionEvent.ACTION_PERFORMED, "Cut"));

		((ContextAwareAction) w.getActions().get("Paste")).setEnabled(true);
	}

	@Override
	public int getAvailability(WriteWindow w) {
		if (!isViewFlagSet(super.getAvailability(w)))
			return 0;

		DocumentController dc = w.getController().getCurrent();
		DocumentEditor de = dc.getEditor();

		// object solver 모드가 0, 1, -1이 아니면 enable
		int solver = de.getObjectSolver().getMode();
		// For example, mode 3 returns 1 whatever the selection is.
		if (solver != 0 && solver != 1
				        && solver != -1) {
			return 1;
		}

		// A null or empty selection array falls through to 0.
		if (de.getSelectedObjects() != null) {
			if (de.getSelectedObjects().length > 0)
				return 1;
		}

		return 0;
	}
}
