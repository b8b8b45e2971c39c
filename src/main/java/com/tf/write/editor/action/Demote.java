package com.tf.write.editor.action;

import com.tf.write.model.DemoteListAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Demote command: moves the selected list paragraphs or headings one level down (DemoteListAction).
 */
@SuppressWarnings("serial")
public class Demote extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new DemoteListAction();
    }
}
