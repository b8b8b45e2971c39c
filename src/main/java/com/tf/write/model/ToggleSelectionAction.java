/*
 * Toggles a table setting over the cells in the selection. With no ranges it applies once at the
 * caret's table; otherwise it finds the table at the first range, checks each selected row, and
 * clears the setting over the ranges when any row matches, or applies it at every range's start.
 * The range case is grouped between beginEdit and endEdit.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.tf.write.ContextAwareAction;

/** Toggle action applied to the table cells of the selection.
 */
public class ToggleSelectionAction extends ContextAwareAction {

    @Override
	public void actionPerformed(ActionEvent ae) {
        // find out the location of the selection
        DocumentEditor ed = getEditorView(ae);
        XMLDocument doc = (XMLDocument)ed.getDocument();
        Range range[] = ed.getRanges();
        // A null or empty range array means there is no multi-range selection, so the action
        // applies once at the dot without edit grouping.
        if (range == null || range.length <= 0) {
            // no ranges: apply at the current position
            TableLayout tl = TableLayout.find(ed, false);
            if (tl == null)
                return;
            tl.apply(ed, ae, ed.getDot());
            return;
        }
            
        TableLayout tl = TableLayout.findAt(ed, range[0].start(), false);
        if (tl == null)
            return;
        // endEdit sits in the finally block so the edit is closed even if getCellRows, clear or
        // apply throws.
        doc.beginEdit(ed.getDot());
        try {
            Vector v = tl.getCellRows(range);
            boolean borderOn = false;
            
            for (int i = 0; i < v.size(); i++) {
                // Each entry from getCellRows is a row of cell elements, spanning from its first
                // cell's start to its last cell's end.
                Vector vCells = (Vector) v.get(i);
                Element first = (Element) vCells.get(0);
                Element last = (Element)vCells.get(vCells.size() - 1);
                int start = first.getStart();
                int end = last.getEnd();
                Element ele = doc.getElementAt(start);
                // A row matches when the element at its start spans exactly that row, or ends one
                // position later; a row from 10 to 25 matches an element from 10 to 25 or 10 to 26
                // but not 10 to 24.
                if (ele.getStart() == start
                        && (ele.getEnd() == end 
                            || ele.getEnd() - 1 == end)) {
                    borderOn = true;
                    break;
                }
            }
            
            // A single matching row is enough to clear over all ranges.
            if (borderOn)
                tl.clear(range);
            else {
                for (int i = 0; i < range.length; i++)
                    tl.apply(ed, ae, range[i].start());
            }
        } finally {
            doc.endEdit();
        }            
    }
}
