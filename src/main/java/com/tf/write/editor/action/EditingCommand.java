package com.tf.write.editor.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.model.DocumentEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * A window command that changes the document of the window's editor: it does nothing when the
 * window has no editor or the editor is read-only.
 */
@SuppressWarnings("serial")
public abstract class EditingCommand extends ContextAwareAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        if (editor == null || !editor.isEditable()) {
            return;
        }
        perform(editor, e);
    }

    /**
     * Carries out the command on an editable editor.
     */
    protected abstract void perform(DocumentEditor editor, ActionEvent e);

    /**
     * Fires an editor action with the editor as the source, as the editor's own keys do.
     */
    static void fire(Action action, DocumentEditor editor, ActionEvent e) {
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
    }
}
