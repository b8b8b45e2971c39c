package com.tf.write.editor.action;

import com.tf.write.model.TableCellSplitAction;

/**
 * Insert Columns to the Left command: inserts columns left of the selected cells or the caret's cell (TableCellSplitAction).
 */
@SuppressWarnings("serial")
public class TableInsColLeft extends TableCellSplitAction {
}
