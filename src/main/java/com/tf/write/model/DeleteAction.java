/*
 * Deletes tables or parts of them. With selected ranges, a fully selected table is deleted whole
 * for each range; otherwise each cell of the selected columns is deleted through the table layout.
 * Both run inside one compound edit. Without ranges, the caret's table is deleted whole if it is
 * selected; otherwise the caret position is deleted through the layout.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.tf.write.ContextAwareAction;

public class DeleteAction extends ContextAwareAction {
    @Override
    public void actionPerformed(ActionEvent event) {
        DocumentEditor editor = this.getEditorView( event );
        XMLDocument doc = (XMLDocument) editor.getModel();
				
    	Range[] tblAreas = editor.getSelectedRanges();
        if(tblAreas != null && tblAreas.length > 0) {
	    		TableLayout tbl = TableLayout.findAt(editor, tblAreas[0].start(), false);
	    		// Only the table at the first range is looked up; if there is none there, nothing
	    		// is deleted.
	    		if(tbl == null) return;
        	try {
	    			if(tbl.isTableSelected(tblAreas[0].start())) {
	    				doc.beginCompoundEdit(editor.getCaretOffset());
	    				for(int i = 0; i < tblAreas.length; i++) {
	    					Element table = doc.getTableElement(tblAreas[i].start());
	    					if(table != null) {
	    						// The length is end minus start minus one, so the element's last
	    						// position stays out of the deletion.
	    						ChangeUtil.deleteRange(editor, table.getStart(), table.getEnd() - table.getStart() - 1);
	    					}
	    				}        			
	    				// This return still runs the finally block, which closes the compound
	    				// edit.
	    				return;        			
	    			}
	    			doc.beginCompoundEdit(tblAreas[0].start());
	    			Vector columns = tbl.getColumns(tblAreas);
	    			for(int i = 0; i < columns.size(); i++) {
	    				Vector column = (Vector) columns.get(i);
		    			for(int j = 0; j < column.size(); j++) {
		    				Element cell = (Element) column.get(j);
		            tbl.deleteAt(event, cell.getStart(), false);
		    			}
	    			}
        	}
        	finally {
    				doc.endCompoundEdit();
        	}        	
        	return;
        }
    	
    	TableLayout tbl = TableLayout.findAtCaret(editor, false);
    	if(tbl == null) return;
    	int start = editor.getCaretOffset();
			if(tbl.isTableSelected(start)) {
				Element table = doc.getTableElement(start);
				try {
					// This deletion goes straight to the document, outside any compound edit, and
					// its failures are only printed.
					doc.deleteRange(table.getStart(), table.getEnd() - table.getStart() -1);
				} catch (DocumentException e) {
					e.printStackTrace();
				}
				return;
			}
    	
    	tbl.deleteAt(event, editor.getCaretOffset(), true);
    			    	    	
    }
}
