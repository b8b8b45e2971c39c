package com.tf.write.editor.action;

import com.tf.write.model.InsertListAction;

/**
 * Select Row command: selects the cells chosen in the table, or the row at the caret
 * (InsertListAction).
 */
@SuppressWarnings("serial")
public class TableSelectRow extends InsertListAction {
}
