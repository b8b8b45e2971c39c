/*
 * Pastes the clipboard as a nested table by running the editor's "Paste" action. It then calls
 * CellOffsets.adjust with the start offsets from before and after the paste. Both steps run
 * between beginUpdate and endUpdate. The action is available only when WriteState reports a
 * single-table copy and the cell at the caret does not have alignment 7.
 */
package com.tf.write.viewer.action;

import com.tf.write.WriteState;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.CellOffsets;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 중첩 표 붙여넣기 명령 객체.
 */
public class PasteAsNestedTable extends AbstractActionDelegate {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the base availability is checked here; the table-copy and cell tests in
		// getAvailability are not repeated.
		if (!isViewFlagSet(super.getAvailability(findContext(e))))
			return;
		
		DocumentEditor de = getViewModel(e).getCurrent().getEditor();
		ActionMap2 am = de.getEditorActions();

		XMLDocument doc = (XMLDocument) de.getXmlDocument();

		// The start offset is kept from before the paste, because CellOffsets.adjust needs both
		// the old and the new start.
		int originalbegin = de.getStartOffset();
		doc.beginUpdate(de.getStartOffset());
		Action act = am.getAction("Paste");
		ActionEvent event = new ActionEvent(de, 
				ActionEvent.ACTION_PERFORMED, "PasteAsNestedTable");
		act.actionPerformed(event);

		CellOffsets.adjust(de, (XMLDocument) de.getXmlDocument(), originalbegin,
				de.getStartOffset(), event);

		 doc.endUpdate();
	}

	@Override
	public int getAvailability(WriteWindow w) {
		if (!isViewFlagSet(super.getAvailability(w)))
			return 0;
		// only a table copied in this program pastes as a table
		if (!WriteState.getInstance().isOneTableCopy())
			return 0;

		DocumentEditor de = w.getController().getCurrent().getEditor();

		boolean cntrcell = false;

		XMLDocument doc = (XMLDocument) de.getXmlDocument();
		// Outside any table this is null, so the cell test passes and the action returns 1.
		Element cell = doc.findElement(de.getStartOffset(), XML.Tag.TABLE_CELL);

		if (cell != null) {
			if (ModelUtil.getCellAlignment(cell.getAttributes()) == 7) {
				cntrcell = true;
			}
		}

		if (cntrcell)
			return 0;

		return 1;
	}
}
