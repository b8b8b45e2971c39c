/*
 * Editor action that inserts table rows after the caret's row or after the rows of a multi-range
 * selection, inside one beginEdit/endEdit bracket. The table children's column and paragraph
 * attributes are saved through TableLayout before insertion and restored afterwards. When the new
 * rows' position is known, every cell of those rows is selected.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.tf.write.viewer.ui.dlg.WarningDialog;

public class InsertRowAction2 extends com.tf.write.ContextAwareAction {

	@Override
	public void actionPerformed(final ActionEvent e) {
		DocumentEditor de = getEditorView(e);
		XMLDocument doc = (XMLDocument) de.getDocument();

		int caretpos = de.getCaretPosition();
		// A caret just past a table, where the previous position is in a table but the caret's is
		// not, shows a warning and inserts nothing.
		if (caretpos > 0) {
			Element elem = doc.getTableElement(caretpos);
			if (elem == null && doc.getTableElement(caretpos - 1) != null) {
				WarningDialog.show(findContext(e));
				return;
			}
		}

		TableLayout layout = TableLayout.create(de, false);
		if (layout == null) {
			return;
		}

		Element baseTable = null;
		Element insertedTable = null;
		int insertedIndex = -1;
		int rowCount = 1;

		Range[] ranges = de.getSelectedRanges();
		// With several ranges, one row is inserted per selected row; three selected rows yield
		// three new rows.
		if (ranges.length > 1) {
			baseTable = layout.getTable(ranges);
			Vector rows = layout.getRows(ranges);

			if (rows.size() > 0) {
				rowCount = rows.size();
				doc.beginEdit(de.getCaretPosition());
				Element outerTable = doc.getOuterTable(ranges[ranges.length - 1].start());
				int baseIndex = de.getCaretPosition();
				// When the last range is inside an outer table, rows go in at that table's last
				// position and insertedIndex is the following child. Otherwise insertion uses the
				// caret and insertedIndex stays -1, which skips the selection step below.
				if (outerTable != null) {
					baseIndex = outerTable.getEnd() - 1;
					insertedIndex = baseTable.getChildOffset(baseIndex) + 1;
				}

				int len = (outerTable != null ? outerTable : baseTable).getChildCount();
				AttributeSet[] coldAtts = new AttributeSet[len];
				AttributeSet[] poldAtts = new AttributeSet[len];
				layout.saveAttributes(doc, outerTable, coldAtts, poldAtts);

				for (int i = 0; i < rowCount; i++)
					layout.insertRowAt(e, baseIndex);
				layout.restoreAttributes(doc, baseTable, coldAtts, poldAtts, insertedIndex,
						rowCount, len);

				doc.endEdit();
			}
		} else {
			// With zero or one range, the new row follows the caret's row. A caret in child 2
			// gives insertedIndex 3.
			baseTable = doc.getTableElement(de.getCaretPosition());
			insertedIndex = baseTable.getChildOffset(de.getCaretPosition()) + 1;
			doc.beginEdit(de.getCaretPosition());
			Element currentTable = doc.findTable(de.getMark(), false);

			int len = currentTable.getChildCount();
			AttributeSet[] coldAtts = new AttributeSet[len];
			AttributeSet[] poldAtts = new AttributeSet[len];
			layout.saveAttributes(doc, currentTable, coldAtts, poldAtts);

			layout.insertRow(e);

			layout.restoreAttributes(doc, baseTable, coldAtts, poldAtts, insertedIndex,
					rowCount, len);

			doc.endEdit();
		}

		if (baseTable != null && insertedIndex >= 0) {
			// Select the cells of the newly inserted rows and put the caret in the first one.
			de.clearSelection();
			try {
				// Example: insertedIndex 3 and rowCount 2 select every cell of children 3 and 4
				// and put the caret at the start of child 3's first cell.
				for (int i = insertedIndex; i < insertedIndex + rowCount; i++) {
					Element row = baseTable.getChild(i);
					for (int j = 0; j < row.getChildCount(); j++) {
						Element column = row.getChild(j);
						if (i == insertedIndex && j == 0)
							de.getCaret().setPosition(column.getStart());
						de.addSelection(column.getStart(), column
								.getEnd(), false);
					}
					
				}
			} catch (DocumentException e1) {
				// A DocumentException stops selecting the remaining cells, but the caret move
				// below still runs.
				e1.printStackTrace();
			}
			de.getCaret().move(4);
		}
	}

}
