package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Leave Cell command: puts the caret behind the cell, text box, table, header or footer it is in,
 * through the editor's "caret-past-container" action (ElementDispatchAction, SECONDARY).
 */
@SuppressWarnings("serial")
public class TableLeaveCell extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("caret-past-container");
    }
}
