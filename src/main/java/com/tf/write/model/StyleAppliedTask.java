package com.tf.write.model;

import com.tf.write.WriteWindow;

/**
 * Shows the style applied in the window's style box, once the event that applied it is done.
 */
class StyleAppliedTask implements Runnable {

    final ApplyStyleAction2 owner;

    final DocumentEditor editor;

    StyleAppliedTask(ApplyStyleAction2 owner, DocumentEditor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    public void run() {
        WriteWindow window = editor.getWindow();
        if (window != null) {
            window.refreshStyleSelection();
        }
        editor.repaint();
    }
}
