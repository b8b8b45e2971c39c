package com.tf.write.editor.action;

import com.tf.write.model.ToggleSelectionAction;

/**
 * Row Borders command: puts borders around the cells of the row at the caret, or of the selected
 * rows, or takes them off (ToggleSelectionAction).
 */
@SuppressWarnings("serial")
public class TableRowBorders extends ToggleSelectionAction {
}
