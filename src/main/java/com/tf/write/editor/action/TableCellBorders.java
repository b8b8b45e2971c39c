package com.tf.write.editor.action;

import com.tf.write.model.ApplyRevisionAction;

/**
 * Cell Borders command: puts borders around each cell the selection touches, or around the cell
 * at the caret (ApplyRevisionAction).
 */
@SuppressWarnings("serial")
public class TableCellBorders extends ApplyRevisionAction {
}
