package com.tf.write.model;

/**
 * What an action runs for: the editor whose state decides whether the action may run.
 */
public class ActionContext {

    /** the editor, or null */
    public DocumentEditor editor;

    public ActionContext(DocumentEditor editor) {
        this.editor = editor;
    }
}
