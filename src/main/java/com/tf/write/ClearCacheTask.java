/*
 * Runnable that, once the frame shows an active editor view, updates field references in the
 * window's active pane and then marks its document unmodified, discards its edits and refreshes
 * it.
 */
package com.tf.write;

import com.tf.write.model.EditableDocument;
import com.tf.write.model.field.FieldRef;

class ClearCacheTask implements Runnable {
    final WriteFrame frame;
    final WriteWindow window;

    ClearCacheTask(WriteFrame frame, WriteWindow window) {
        this.frame = frame;
        this.window = window;
    }

    @Override
    public void run() {
        // Any missing link in the frame's panel chain ends the task before any update or reset.
        if (frame.getMultiPanel() == null || frame.getMultiPanel().getActivePane() == null || frame.getMultiPanel().getActivePane().getEditorView() == null)
            return;
        // A failure while updating fields is only printed, so the reset steps below still run.
        try {
            FieldRef.update(window.getController().getActivePane().getEditorView());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((EditableDocument) window.getController().getActivePane().getEditorView().getTextDocument()).setModified(false);
        window.getController().getActivePane().discardEdits();
        window.getController().getActivePane().refresh();
    }
}
