package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * AlignDistributed command: spreads the selected paragraphs' lines over their width (w:jc distribute).
 */
@SuppressWarnings("serial")
public class AlignDistributed extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.alignment(4);
    }
}
