package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * OneAndHalfLineSpacing command: one and a half line spacing for the selected paragraphs (w:line 360, auto).
 */
@SuppressWarnings("serial")
public class OneAndHalfLineSpacing extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.lineSpacing(360);
    }
}
