package com.tf.write.editor.action;

import com.tf.write.model.NumberedListAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Numbered list command: makes the selected paragraphs a numbered list (NumberedListAction).
 */
@SuppressWarnings("serial")
public class ListNumbered extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new NumberedListAction();
    }
}
