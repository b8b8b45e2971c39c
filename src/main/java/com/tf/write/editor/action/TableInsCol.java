package com.tf.write.editor.action;

import com.tf.write.model.InsertRowAction;

/**
 * Insert Columns to the Right command: inserts columns right of the selected cells or the caret's cell (InsertRowAction).
 */
@SuppressWarnings("serial")
public class TableInsCol extends InsertRowAction {
}
