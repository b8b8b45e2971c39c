package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Select Cell command: selects the cell, text box, table, header or footer the caret is in,
 * through the editor's "select-container" action (ElementDispatchAction, PRIMARY).
 */
@SuppressWarnings("serial")
public class TableSelectCell extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("select-container");
    }
}
