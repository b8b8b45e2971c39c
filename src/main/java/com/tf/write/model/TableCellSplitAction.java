/*
 * Splits table cells by inserting columns at the selection and then selecting the resulting cells.
 * With several block ranges, the cells of the first selected row decide how many columns are
 * inserted and at which index. Otherwise one column is inserted at the caret. In both modes row
 * and cell attributes are saved before the insertion and restored after it, inside one document
 * update.
 */
package com.tf.write.model;

import com.tf.write.ContextAwareAction;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * A table cell split action.
 */
public class TableCellSplitAction extends ContextAwareAction {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// find out and check if a table-related action is possible, if not return early
		DocumentEditor editor = getEditorView(event);
		final XMLDocument doc = (XMLDocument) editor.getDocument();
		
		TableLayout tableLayout = TableLayout.forEditor(editor, false);
		
		// Without a table layout for this editor there is nothing to split.
		if(tableLayout==null) {
			return;
		}

		int cols=1; 
		Element tableElem=null, rowElem=null, cellElem=null;
		int targetCellsAt = -1;
		
		Range[] ranges = editor.getRanges();
		if(ranges.length > 1) {
			// block range selection mode
			Vector rowVector = tableLayout.getSelectedRows(ranges);
			tableElem = tableLayout.getTableElement(ranges);
			
			// This index is replaced below when a selected row exists; with no selected rows cols
			// stays 0, so nothing is inserted or selected.
			cellElem = tableElem.getChild(0);
			targetCellsAt = cellElem.getChildOffset(ranges[0].start());
			
			cols = 0;
			editor.clearSelection();
			
			if(rowVector.size() > 0) {
				// cells horizontal split
				Vector cellVector = (Vector)rowVector.get(0);
				cols = cellVector.size();
				
				// This is the column index of the first selected cell within its row; a selection
				// starting in the third cell gives 2.
				targetCellsAt = ((Element)cellVector.get(0)).getParent().getChildOffset(((Element)cellVector.get(0)).getStart());
				try {
					doc.beginUpdate(editor.getSelectionStart());
					
					int rowsCount = tableElem.getChildCount();
					AttributeSet rowsAttrs[] = new AttributeSet[rowsCount];
					AttributeSet cellsAttrs[] = new AttributeSet[rowsCount];
					tableLayout.saveAttributes(doc, tableElem, rowsAttrs, cellsAttrs, targetCellsAt);
					
					// One column is inserted for each selected cell of the first row.
					for(int i=0; i<cellVector.size(); i++) {
						tableLayout.insertColumn(event, tableElem, true);
					}
					tableLayout.restoreAttributes(doc, tableElem, rowsAttrs, cellsAttrs, targetCellsAt, cols);
				} finally {
					doc.endUpdate();
				}
			} 
			
		} else {
			// normal selection mode
			int caretPos = editor.getSelectionStart();
			tableElem = doc.getTableElement(caretPos);
			rowElem = doc.getRowElement(caretPos);
			cols = 1;
			targetCellsAt = rowElem.getChildOffset(caretPos);
			
			// cell horizontal split
			doc.beginUpdate(editor.getSelectionStart());
			
			int rowsCount = tableElem.getChildCount();
			AttributeSet rowsAttrs[] = new AttributeSet[rowsCount];
			AttributeSet cellsAttrs[] = new AttributeSet[rowsCount];
			tableLayout.saveAttributes(doc, tableElem, rowsAttrs, cellsAttrs, targetCellsAt);
			
			// add cells
			tableLayout.insertColumnAtCaret(event, true);
			tableLayout.restoreAttributes(doc, tableElem, rowsAttrs, cellsAttrs, targetCellsAt, 1);
			
			doc.endUpdate();	
		}
		
		// select the affected cells
		if(tableLayout!=null) {
			editor.clearSelection();
			
			try {
				for(int row=0; row < tableElem.getChildCount(); row++) {
					Element rElem = tableElem.getChild(row);
					
					// Selects columns targetCellsAt through targetCellsAt+cols-1 in every row, and
					// places the caret at the first such cell of row 0.
					for(int col=targetCellsAt; col < targetCellsAt+cols; col++) {
						Element cElem = rElem.getChild(col);
						
						if(row==0 && col==targetCellsAt) {
							editor.getCaret().setDot(cElem.getStart());
						}
						editor.addSelection(cElem.getStart(), cElem.getEnd(), false);
					}
				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			editor.getCaret().setMode(3);
		}
		
		rowElem = null;
	}
}
