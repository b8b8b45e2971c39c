/*
 * Selects table cells, not lists. With more than one cell selected, each child of each selected
 * cell element becomes one range in the selection manager. Otherwise, each child of the row
 * holding the caret becomes one range. The caret moves to the first element's start, then the
 * editor is repainted and the selection manager is put into state 4.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.tf.write.ContextAwareAction;


public class InsertListAction extends ContextAwareAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        final DocumentEditor self = getEditorView(e);
        final XMLDocument doc = (XMLDocument)self.getDocument();
        final SelectedCell[] pr = self.getSelectedCells();
        self.getSelectedFrame();
        try {
            if (pr != null && pr.length > 1) {
                Element element = null;
                final Vector elements =
                    TableLayout.getInstance(self, false).getCellElements(pr);
                for (int i = 0; i < elements.size(); i++) {
                    element = (Element)elements.get(i);
                    // The caret is placed only once, at the first cell's start, before any range
                    // is added.
                    if (i == 0) {
                        self.setDot(element.getStart());
                    }
                    for (int cInd = 0; cInd < element.getChildCount(); cInd++) {
                        // The last argument is true for exactly one call, the very first range
                        // added.
                        self.getSelectionManager().addSelection(element.getChild(cInd).getStart(), element
                            .getChild(cInd).getEnd(), false, (i == 0 && cInd == 0));
                    }
                }
            } else {
                // Reached with no cell selection or with a single cell; the row is found from the
                // current caret.
                Element element = doc.getRowElement(self.getDot());
                self.setDot(element.getStart());
                for (int cInd = 0; cInd < element.getChildCount(); cInd++) {
                    self.getSelectionManager().addSelection(element.getChild(cInd).getStart(), element
                        .getChild(cInd).getEnd(), false, (cInd == 0));
                }
            }
        } catch (DocumentException e2) {
            // A DocumentException only prints its trace; the repaint and state change below still
            // run.
            e2.printStackTrace();
        }

        self.repaint();
        self.getSelectionManager().setState(4);
    }
}
