/*
 * Maps the justify command to the paragraph alignment action with code 3. EditorCommand creates it
 * once and fires it at the editor.
 */
package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * AlignJustify command: justifies the selected paragraphs (w:jc both).
 */
@SuppressWarnings("serial")
public class AlignJustify extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.alignment(3);
    }
}
