package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Footnote command without the dialog: inserts a footnote at the caret, through the editor's "InsertDefaultFootNote" action.
 */
@SuppressWarnings("serial")
public class InsertDefaultFootNote extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("InsertDefaultFootNote");
    }
}
