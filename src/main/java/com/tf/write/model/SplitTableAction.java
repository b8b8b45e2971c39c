/*
 * Splits a table by running an InsertSectionBreakAction at the table's start, inside one document
 * update. The table is found at a preset target index, or at the selection start while that index
 * is -1. The section index is derived differently depending on whether the owner at that index is
 * its block's first child. In the other case, the layouts just before and after the table are then
 * refreshed, with the header row on above and off below.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.ContextAwareAction;
import com.tf.write.model.XML.Tag;

public class SplitTableAction extends ContextAwareAction {
    /**
     * -1 means no preset index. Nothing here resets it after an action, so a set index is reused
     * by later calls.
     */
    private int targetIndex = -1;

    public SplitTableAction() {
        super();
    }

    /**
     * 지정한 표를 위/아래로 분리시킨다.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        XMLDocument document = (XMLDocument) editor.getContent();
        TableLayout layout;

        if (targetIndex != -1) {
            layout = TableLayout.forIndex(editor, targetIndex, false);
        } else {
            layout = TableLayout.forCaret(editor, false);
        }

        if (layout != null) {
            try {
                document.beginUpdate(editor.getSelectionStart());

                int index = (targetIndex == -1) ? editor.getSelectionStart() : targetIndex;
                Element currTable = document.getElementAt(index).getParent();
                int tableIndex = currTable.getStart();

                if (document.getOwnerAt(index).equals(document.getBlockAt(index).getChild(0))) {
                    DocumentInsertAction sectionInsert = new InsertSectionBreakAction();
                    int offset = 0;
                    // For a table at offset 0, the section index is one past the end of the
                    // section found from that start.
                    if (currTable.getStart() == 0) {
                        // Is this the first element?
                        offset = sectionInsert.findSectionEnd(document, currTable.getStart(),
                            Tag.SECTION_TAG) + 1;
                    } else {
                        // Counts how many ancestors of the element before the table end exactly
                        // where the table starts, beginning at -1. For example, an element and its
                        // parent both ending there gives 1.
                        offset = -1;
                        Element neighbor = document.getElementBefore(currTable.getStart() - 1);
                        while (neighbor != null && neighbor.getEnd() == currTable.getStart()) {
                            neighbor = neighbor.getParent();
                            offset++;
                        }
                    }

                    sectionInsert.setSectionIndex(offset);
                    sectionInsert.setInsertIndex(tableIndex);
                    sectionInsert.actionPerformed(e);
                } else {
                    DocumentInsertAction sectionInsert = new InsertSectionBreakAction();
                    int offset = 0;
                    offset = sectionInsert.findSectionEnd(document, currTable.getStart(),
                        Tag.SECTION_TAG);
                    sectionInsert.setInsertIndex(currTable.getStart());
                    sectionInsert.setSectionIndex(offset + 1);
                    sectionInsert.actionPerformed(e);

                    // tableIndex was read before the insert, so these lookups are one position
                    // either side of the original table start.
                    TableLayout topLayout = TableLayout.forIndex(editor, tableIndex - 1, false);
                    topLayout.prepare();
                    topLayout.refresh();
                    topLayout.setHeaderRow(true);

                    TableLayout bottomLayout = TableLayout.forIndex(editor, tableIndex + 1, false);
                    bottomLayout.prepare();
                    bottomLayout.refresh();
                    bottomLayout.setHeaderRow(false);
                }
            } finally {
                // Runs even when the insert throws, so every beginUpdate is paired with an
                // endUpdate.
                document.endUpdate();
            }
        }
    }

    public void setOffset(int i) {
        setTargetIndex(i);
    }

    public void setTargetIndex(int i) {
        targetIndex = i;
    }
}
