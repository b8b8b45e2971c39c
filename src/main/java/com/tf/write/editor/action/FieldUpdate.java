package com.tf.write.editor.action;

import com.tf.write.FieldLookup;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Update Fields command: gives the fields of the document their results now (FieldUpdateAction), through the editor's "field-update" action.
 */
@SuppressWarnings("serial")
public class FieldUpdate extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return editor.getEditorActions().getAction("field-update");
    }

    /** Unavailable with no field in the selection or at the caret. */
    @Override
    public int getAvailability(WriteWindow w) {
        return FieldLookup.lookup(w).getMatchState() == FieldLookup.MATCH_NONE ? 0 : super.getAvailability(w);
    }
}
