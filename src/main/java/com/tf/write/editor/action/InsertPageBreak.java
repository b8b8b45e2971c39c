package com.tf.write.editor.action;

import com.tf.write.model.InsertPageBreakAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Page break command: inserts a page break at the caret (InsertPageBreakAction).
 */
@SuppressWarnings("serial")
public class InsertPageBreak extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new InsertPageBreakAction();
    }
}
