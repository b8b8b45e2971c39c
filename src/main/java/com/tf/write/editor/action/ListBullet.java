package com.tf.write.editor.action;

import com.tf.write.model.BulletListAction;
import com.tf.write.model.DocumentEditor;

import javax.swing.Action;

/**
 * Bulleted list command: makes the selected paragraphs a bulleted list (BulletListAction).
 */
@SuppressWarnings("serial")
public class ListBullet extends EditorCommand {

    @Override
    protected Action createAction(DocumentEditor editor) {
        return new BulletListAction();
    }
}
