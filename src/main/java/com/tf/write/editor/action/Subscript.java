package com.tf.write.editor.action;

import com.tf.write.model.SubScriptAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Subscript command: switches subscript on or off for the selection (SubScriptAction).
 */
@SuppressWarnings("serial")
public class Subscript extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new SubScriptAction();
    }
}
