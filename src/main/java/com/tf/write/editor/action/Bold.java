package com.tf.write.editor.action;

import com.tf.write.model.BoldAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Bold command: switches bold on or off for the selection (BoldAction).
 */
@SuppressWarnings("serial")
public class Bold extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new BoldAction();
    }
}
