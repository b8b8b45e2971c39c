package com.tf.write.editor.action;

import com.tf.write.FieldLookup;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Unlink Field command: makes the fields at the caret or in the selection plain text (FieldUnlinkAction), through the editor's "FieldUnlink" action.
 */
@SuppressWarnings("serial")
public class FieldUnlink extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("FieldUnlink");
    }

    /** Unavailable with no field in the selection or at the caret. */
    @Override
    public int getAvailability(WriteWindow w) {
        return FieldLookup.lookup(w).getMatchState() == FieldLookup.MATCH_NONE ? 0 : super.getAvailability(w);
    }
}
