package com.tf.write.editor.action;

import com.tf.write.model.InsertRowAction2;

/**
 * Insert Rows Below command: inserts rows below the selected rows or the caret's row (InsertRowAction2).
 */
@SuppressWarnings("serial")
public class TableInsRow extends InsertRowAction2 {
}
