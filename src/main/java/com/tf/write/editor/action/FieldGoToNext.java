package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Next Field command: selects the next field (GoToNextFieldAction), through the editor's "FieldGoToNext" action.
 */
@SuppressWarnings("serial")
public class FieldGoToNext extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("FieldGoToNext");
    }
}
