/*
 * analyze builds a fresh state from the active editor in three steps. First it checks the caret
 * position against table elements. Then it reads the selection shape through TableLayout and
 * CellOffsets. Finally it reads the editor's table mode to choose the command name. Every field
 * keeps its default when the window, controller chain or editor is missing.
 */
package com.tf.write;

import com.tf.write.model.CellOffsets;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Range;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.TableLayout;

/**
 * Analyses the table state at the caret: whether it lies inside or right after
 * a table, the insert index of a table selection, and which table command
 * ("DrawTable", "TableInsRow", "TableInsCol" or "InsertCell") applies.
 */
public class TableInsertState {
    /**
     * Set when the caret is outside any table, after position 0, and directly follows a table
     * element whose attributes carry no row properties.
     */
    private boolean afterNonTable = false;

    private boolean insideTable = false;

    /**
     * True when several ranges form a table selection that TableLayout does not classify as
     * SELECTION_CELL or SELECTION_CELLS, or when a single table selection ran past its starting
     * cell.
     */
    private boolean singleTableCopy = false;

    private boolean tableSelection = false;

    /**
     * Integer.MIN_VALUE means no insert index was computed.
     */
    private int insertIndex = Integer.MIN_VALUE;

    private Object insertType = "DrawTable";

    public boolean isAfterNonTable() {
        return afterNonTable;
    }

    public boolean isInsideTable() {
        return insideTable;
    }

    public boolean isSingleTableCopy() {
        return singleTableCopy;
    }

    public boolean isTableSelection() {
        return tableSelection;
    }

    public int getInsertIndex() {
        return insertIndex;
    }

    public Object getInsertType() {
        return insertType;
    }

    public static TableInsertState analyze(WriteWindow window) {
        TableInsertState tableInsertState = new TableInsertState();
        if (window == null || window.getController() == null ||
                window.getController().getActiveController() == null) {
            return tableInsertState;
        }
        DocumentEditor docEditor = window.getController().getActiveController().getEditor();
        if (docEditor == null) {
            return tableInsertState;
        }

        Range[] ranges = docEditor.getSelections();
        XMLDocument doc = (XMLDocument) docEditor.getDocument();
        int pos = docEditor.getSelectionStart();
        Element elem0 = doc.getTableElement(pos);
        // pos - 1 is looked up even when the caret is at 0; elem1 is used only for the default
        // insert-type choice below.
        Element elem1 = doc.getTableElement(pos - 1);

        if (elem0 != null) {
            tableInsertState.insideTable = true;
        }

        if (pos > 0 && elem0 == null && doc.getTableElement(pos - 1) != null &&
                ModelUtil.getRowProperties(doc.getTableElement(pos - 1).getAttributes()) == null) {
            tableInsertState.afterNonTable = true;
        }
        TableLayout tableLayout = TableLayout.of(docEditor, false);
        tableInsertState.tableSelection = CellOffsets.isTableSelection(docEditor);
        if (tableLayout != null) {
            boolean fromTableCopy = false;
            if (tableInsertState.tableSelection && ranges != null &&
                    ranges.length > 0) {
                int start = ranges[0].start();
                Element elem = doc.getCellElement(start);
                // A table selection whose first range starts in a cell but ends beyond that cell
                // is adjusted by CellOffsets before any index is read, and it counts as a table
                // copy.
                if (elem != null && elem.getEnd() < ranges[0].end()) {
                    CellOffsets.adjustSelection(ranges, docEditor);
                    fromTableCopy = true;
                }
            }

            // With several ranges, the insert index always comes from them, while singleTableCopy
            // is set only for a table selection. With at most one range, only the adjusted case
            // gets an index, via getInsertIndex(null).
            if (ranges != null && ranges.length > 1) {
                if (tableInsertState.tableSelection) {
                    int singleTableSelection = tableLayout.getSelectionKind(ranges);
                    if (singleTableSelection == TableLayout.SELECTION_CELL ||
                            singleTableSelection == TableLayout.SELECTION_CELLS) {
                        tableInsertState.singleTableCopy = false;
                    } else {
                        tableInsertState.singleTableCopy = true;
                    }
                }
                tableInsertState.insertIndex = tableLayout.getInsertIndex(ranges);
            } else if (fromTableCopy) {
                tableInsertState.insertIndex = tableLayout.getInsertIndex(null);
                tableInsertState.singleTableCopy = true;
            }
        }
        // Modes 5 and 6 give InsertCell, 3 gives TableInsCol and 4 gives TableInsRow. Any other
        // mode gives TableInsRow right after a table element without row properties, and DrawTable
        // otherwise.
        int modState = docEditor.getTableMode();
        if (modState == 5
                || modState == 6) {
            tableInsertState.insertType = "InsertCell";
        } else if (modState == 3) {
            tableInsertState.insertType = "TableInsCol";
        } else if (modState == 4) {
            tableInsertState.insertType = "TableInsRow";
        } else {
            if (elem0 == null && elem1 != null &&
                    ModelUtil.getRowProperties(elem1.getAttributes()) == null) {
                tableInsertState.insertType = "TableInsRow";
            } else {
                tableInsertState.insertType = "DrawTable";
            }
        }

        return tableInsertState;
    }
}
