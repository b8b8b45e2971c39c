package com.tf.write.model.util;

import com.tf.write.DocumentController;
import com.tf.write.SessionState;
import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;

/**
 * The holds on the files of open documents: the session holds a document's file while it is
 * open (see {@link SessionState}), and the hold is let go before the file is written over.
 */
public final class DocumentLocks {

    private DocumentLocks() {
    }

    /**
     * Lets go of the hold on the file of the editor's document before it is written: when the
     * document is written to its own file (asNew false); a write to a new file leaves the hold on
     * the document's file. The window takes the hold again after the write.
     */
    public static void unlock(DocumentEditor editor, boolean asNew) {
        if (asNew) {
            return;
        }
        WriteWindow window = editor.getWindow();
        DocumentController controller = window == null || window.getController() == null ? null
                : window.getController().getCurrent();
        if (controller != null && !controller.isUntitled()) {
            SessionState.releaseFile(controller.getFilePath());
        }
    }
}
