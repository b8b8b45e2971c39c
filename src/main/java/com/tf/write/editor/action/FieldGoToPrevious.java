package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Previous Field command: selects the previous field (GoToPreviousFieldAction), through the editor's "FieldGoToPrevious" action.
 */
@SuppressWarnings("serial")
public class FieldGoToPrevious extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("FieldGoToPrevious");
    }
}
