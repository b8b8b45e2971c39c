package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.InsertSeparateAction;

import javax.swing.Action;

/**
 * Field Separator command: inserts a field separator at the caret (InsertSeparateAction); in a
 * field, the code stands before it and the result after it.
 */
@SuppressWarnings("serial")
public class InsertSeparate extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new InsertSeparateAction();
    }
}
