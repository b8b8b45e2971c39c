package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * AlignRight command: aligns the selected paragraphs right (w:jc right).
 */
@SuppressWarnings("serial")
public class AlignRight extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.alignment(2);
    }
}
