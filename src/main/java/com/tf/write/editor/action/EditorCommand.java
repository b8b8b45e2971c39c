package com.tf.write.editor.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.model.DocumentEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * A window command carried out by an action of the document editor: the command fires the
 * editor's action with the editor as the source, as the editor's own keys do.
 */
@SuppressWarnings("serial")
public abstract class EditorCommand extends ContextAwareAction {

    private Action action;

    /**
     * Makes the editor action this command runs, once; null when the editor has none.
     */
    protected abstract Action createAction(DocumentEditor editor);

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        if (editor == null) {
            return;
        }
        if (action == null) {
            action = createAction(editor);
        }
        if (action != null) {
            EditingCommand.fire(action, editor, e);
        }
    }
}
