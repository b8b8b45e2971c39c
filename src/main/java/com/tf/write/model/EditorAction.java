package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * The base of the editor's actions (the role of Swing's TextAction): it finds the editor an
 * event is meant for, the event's source when that is an editor, else the editor that last had
 * the focus. Subclasses call super.actionPerformed first; here it does nothing.
 */
public class EditorAction extends AbstractAction {

    public EditorAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * The editor the event is meant for, or null when there is none.
     */
    protected ActionTarget getTarget(ActionEvent e) {
        if (e != null && e.getSource() instanceof ActionTarget) {
            return (ActionTarget) e.getSource();
        }
        return ActionTarget.getFocusedTarget();
    }

    protected final ActionTarget findTarget(ActionEvent e) {
        return getTarget(e);
    }

    protected final ActionTarget getActionTarget(ActionEvent e) {
        return getTarget(e);
    }

    /**
     * The document editor the event is meant for, or null when the target is none.
     */
    protected DocumentEditor getEditor(ActionEvent e) {
        ActionTarget target = getTarget(e);
        return target instanceof DocumentEditor ? (DocumentEditor) target : null;
    }

    /**
     * The document editor the event is meant for when it can be edited; for an editor that cannot
     * (read-only or disabled) the look and feel's error feedback, and null.
     */
    protected DocumentEditor getEditableEditor(ActionEvent e) {
        DocumentEditor editor = getEditor(e);
        if (editor != null && (!editor.isEditable() || !editor.isEnabled())) {
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
            return null;
        }
        return editor;
    }

    protected final DocumentEditor getDocumentEditor(ActionEvent e) {
        return getEditor(e);
    }

    protected final DocumentEditor getActiveEditor(ActionEvent e) {
        return getEditor(e);
    }

    /**
     * Called just before len characters at off are removed from the target's document by a
     * delete key: typing at the place afterwards goes on with the formatting of the text that
     * goes, as the input attributes are taken from it now.
     */
    public static void beforeRemove(ActionTarget target, int off, int len) {
        if (target instanceof DocumentEditor && len > 0) {
            ((DocumentEditor) target).takeInputAttributes(off);
        }
    }
}
