package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * DoubleLineSpacing command: double line spacing for the selected paragraphs (w:line 480, auto).
 */
@SuppressWarnings("serial")
public class DoubleLineSpacing extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.lineSpacing(480);
    }
}
