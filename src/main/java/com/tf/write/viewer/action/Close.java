/*
 * Closes the current document of the window found from the event. It first checks that a window, a
 * current controller and a document exist. When the session is embedded or the window itself fired
 * the event, it asks about saving through InquireSave and stops if that question was cancelled.
 * performClose then does the close steps without asking.
 */
package com.tf.write.viewer.action;

import com.tf.common.kong.Kong;
import com.tf.write.ContextAwareAction;
import com.tf.write.DocumentController;
import com.tf.write.SessionState;
import com.tf.write.StartupHelper;
import com.tf.write.WriteWindow;
import com.tf.write.model.EditableDocument;

import java.awt.event.ActionEvent;

/**
 * 문서를 close하기 위한 명령 객체.
 */
public class Close extends ContextAwareAction {

	private static final long serialVersionUID = 8973440789640985764L;
	/**
	 * True only after the save question was cancelled; reset to false before each close that goes
	 * ahead, so callers read the result of the latest run that got past the document checks.
	 */
	private boolean closeAborted = false;

	@Override
	public void actionPerformed(ActionEvent e) {
		WriteWindow w = findContext(e);
		if (w == null)
			return;

		// close할 document가 있어야 한다
		DocumentController dc = w.getController().getCurrent();
		if (dc == null) {
			return;
		} else {
			EditableDocument doc = (EditableDocument) dc.getDocument();
			if (doc == null)
				return;
		}

		// 저장 여부를 질의하고, 취소되면 close하지 않는다
		if (SessionState.isEmbedded() || w == e.getSource()) {
			// A fresh InquireSave each time, so its aborted and skipped flags start out false.
			InquireSave inquireSave = new InquireSave();
			inquireSave.actionPerformed(new ActionEvent(w, ActionEvent.ACTION_PERFORMED, "close"));
			if (inquireSave.isAborted()) {
				closeAborted = true;
				return;
			}
		}

		closeAborted = false;
		performClose(e);
	}

	/**
	 * 파일 다른 이름 저장 여부를 묻지 않고 close만 수행한다.
	 */
	public void performClose(ActionEvent e) {
		// Unlike actionPerformed this does no null checks, so callers must make sure a window and
		// a current controller exist.
		WriteWindow w = findContext(e);
		DocumentController dc = w.getController().getCurrent();

		// preview모드일 경우는 먼저 preview모드를 end한다
		if (dc.getEditor() != null) {
			if (dc.getEditor().isPreview()) {
				// Preview is ended through the window's "PreviewClose" action before the panel and
				// window are changed.
				w.getActions().get("PreviewClose").actionPerformed(e);
			}
		}

		w.setPanelVisible(7, false);

		// Embedded sessions close the window and clear its modified flag; an event from another
		// source asks the Kong window to close; an event from the window itself only refreshes it.
		if (SessionState.isEmbedded()) {
			w.close();

			w.requestFocus();
			((Kong) w).setModified(false);

		} else if (w != e.getSource()) {
			((Kong) w).getKongWindow().requestClose();
		} else {
			w.refresh();
		}

		// Editing is turned off on all three branches.
		w.setEditable(false);
	}

	@Override
	public int getAvailability(WriteWindow w) {
		if (StartupHelper.isApplet()) {
			return 0;
		} else {
			return super.getAvailability(w);
		}
	}

	public boolean isCloseAborted() {
        return closeAborted;
    }
}
