package com.tf.write.editor.action;

import com.tf.write.model.DemoteBodyTextAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Demote to Body Text command: gives the selected headings or list paragraphs the Normal style
 * (DemoteBodyTextAction).
 */
@SuppressWarnings("serial")
public class DemoteBodyText extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new DemoteBodyTextAction();
    }
}
