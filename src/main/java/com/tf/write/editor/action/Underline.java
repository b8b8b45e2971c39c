package com.tf.write.editor.action;

import com.tf.write.model.UnderlineAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Underline command: switches underline on or off for the selection (UnderlineAction).
 */
@SuppressWarnings("serial")
public class Underline extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new UnderlineAction();
    }
}
