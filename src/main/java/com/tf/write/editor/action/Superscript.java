package com.tf.write.editor.action;

import com.tf.write.model.SuperscriptAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Superscript command: switches superscript on or off for the selection (SuperscriptAction).
 */
@SuppressWarnings("serial")
public class Superscript extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new SuperscriptAction();
    }
}
