package com.tf.write.editor.action;

import com.tf.write.model.DeleteAction;

/**
 * Delete command of tables: deletes the selected tables or columns, or the column at the caret (DeleteAction).
 */
@SuppressWarnings("serial")
public class TableDelete extends DeleteAction {
}
