package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * AlignLeft command: aligns the selected paragraphs left (w:jc left).
 */
@SuppressWarnings("serial")
public class AlignLeft extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.alignment(0);
    }
}
