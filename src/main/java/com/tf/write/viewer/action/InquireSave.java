/*
 * Decides whether a close may go on, and records the answer in aborted and skipped for the caller
 * to read. If a Save or SaveAs command is running or requested, it asks nothing. A read-only file
 * gets SaveDialog, which can lead to save-as. A modified writable document gets a confirm dialog
 * that can save, skip or cancel.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.OptionPane;
import com.tf.common.manager.TextManager;
import com.tf.write.ContextAwareAction;
import com.tf.write.DocumentController;
import com.tf.write.StartupHelper;
import com.tf.write.WriteWindow;
import com.tf.write.model.EditableDocument;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.util.FileUtil;
import com.tf.write.viewer.ui.SaveCommands;
import com.tf.write.viewer.ui.dlg.SaveDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * 다른 이름으로 저장 여부를 묻기 위한 명령 객체. 읽기전용 document 여부 및 변경사항 유무에 따라 필요할 경우,
 * 다른 이름으로 저장 여부를 묻는 대화상자를 표시한다.
 */
public class InquireSave extends ContextAwareAction {

	private static final long serialVersionUID = 8973440789640985764L;

	/**
	 * Reset at the start of each run; skipped is only ever set to true, so it stays true for the
	 * rest of this instance's life.
	 */
	private boolean aborted = false;
	// 저장 질의를 건너뛰었거나 저장하지 않기로 한 경우 true
	private boolean skipped = false;

	@Override
	public void actionPerformed(ActionEvent e) {
		aborted = false;
		WriteWindow w = findContext(e);
		if (w == null) return;

		DocumentController dc = w.getController().getCurrent();
		if (dc == null) {
			return;
		}
		EditableDocument doc = (EditableDocument) dc.getDocument();
		if (doc == null) return;

		String SAVEACTNAME="Save";
		String SAVEASACTNAME="SaveAs";
		// While a Save or SaveAs is active or requested, no question is asked; aborted stays
		// false, so the close goes on.
		if(SaveCommands.isActive(SAVEACTNAME) || SaveCommands.isRequested(SAVEACTNAME)
				|| SaveCommands.isActive(SAVEASACTNAME) || SaveCommands.isRequested(SAVEASACTNAME)){
			skipped = true;
			return;
		}

		if (FileUtil.isReadOnly(dc.getFilePath())) {

			// Result 0 runs save-as and aborts if it returns false; result 1 leaves aborted false;
			// any other value aborts.
			int result = SaveDialog.show(w, dc.getFilePath());
			if (result == 0) {
				aborted = !new Save().saveAs(w);
			} else if (result != 1) {
				aborted = true;
			}

		} else {
			// An unmodified writable document asks nothing and leaves aborted false.
			if (doc.isModified()) {
				String title = TextManager.getString("@@TFWRITE@@");
				String message = "";
				int option;
				// A new document shows its whole path in the message, a saved one only its file
				// name.
				if(dc.isNewDocument()){
					message = ResourceLoader.getString("IDMS_SO_NEED_SAVE").replace("@@FILE@@", dc.getFilePath());
				}else{
					message = ResourceLoader.getString("IDMS_SO_NEED_SAVE").replace("@@FILE@@", FileUtil.getFileName(dc.getFilePath()));
				}
				option = OptionPane.showConfirmDialog((Component) w, message, title, 1, 2);

				// 0 saves and aborts if save2 returns false; 1 marks the question skipped; 2 or -1
				// aborts; any other value changes no flag.
				switch (option) {
					case 0:
						aborted = !new Save().save2(w);
						break;
					case 1:
						skipped = true;
						break;
					case 2:
					case -1:
						aborted = true;
						break;
				}
			}
		}
	}


	@Override
	public int getAvailability(WriteWindow w) {
		if (StartupHelper.isApplet()) {
			return 0;
		} else {
			return super.getAvailability(w);
		}
	}

	public boolean isAborted(){
		return aborted ;
	}

	public boolean isSkipped() {
		return skipped ;
	}
}
