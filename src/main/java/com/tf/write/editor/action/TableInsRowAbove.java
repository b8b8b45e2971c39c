package com.tf.write.editor.action;

import com.tf.write.model.TableRowCopyAction;

/**
 * Insert Rows Above command: inserts rows above the selected rows or the caret's row (TableRowCopyAction).
 */
@SuppressWarnings("serial")
public class TableInsRowAbove extends TableRowCopyAction {
}
