/*
 * Maps the centre command to the paragraph alignment action with code 1. EditorCommand creates it
 * once and fires it at the editor.
 */
package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ParagraphAttributeAction;

import javax.swing.Action;

/**
 * AlignCenter command: centres the selected paragraphs (w:jc center).
 */
@SuppressWarnings("serial")
public class AlignCenter extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return ParagraphAttributeAction.alignment(1);
    }
}
