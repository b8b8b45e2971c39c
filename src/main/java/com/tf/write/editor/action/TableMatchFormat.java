package com.tf.write.editor.action;

import com.tf.write.model.MoveSelectionAction;

/**
 * Match Cell Formatting command: gives the selected cells of each row the paragraph and character
 * formatting of the row's first selected cell (the cell at the caret its own first paragraph's),
 * and selects the cells (MoveSelectionAction).
 */
@SuppressWarnings("serial")
public class TableMatchFormat extends MoveSelectionAction {
}
