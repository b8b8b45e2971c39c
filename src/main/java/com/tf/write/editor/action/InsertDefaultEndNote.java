package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Endnote command without the dialog: inserts an endnote at the caret, through the editor's "InsertDefaultEndNote" action.
 */
@SuppressWarnings("serial")
public class InsertDefaultEndNote extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("InsertDefaultEndNote");
    }
}
