package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Select All command: selects the whole story the caret is in, through the editor's
 * "select-all" action (SelectAllAction).
 */
@SuppressWarnings("serial")
public class SelectAll extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("select-all");
    }
}
