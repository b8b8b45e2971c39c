package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * SingleLineSpacing command: single line spacing for the selected paragraphs (w:line 240, auto).
 */
@SuppressWarnings("serial")
public class SingleLineSpacing extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.lineSpacing(240);
    }
}
