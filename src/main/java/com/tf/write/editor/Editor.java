package com.tf.write.editor;

/**
 * The window's side of the document being edited: what the window shows about it.
 */
public interface Editor {

    /** Brings the window's state (title, session entry, command states) up to the document. */
    void update();

    /** Repaints the document. */
    void refresh();
}
