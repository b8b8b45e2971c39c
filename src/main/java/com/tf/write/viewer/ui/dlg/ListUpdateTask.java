package com.tf.write.viewer.ui.dlg;

import com.tf.write.WriteWindow;
import com.tf.write.model.Document;

/**
 * Runs after the Bullets and Numbering dialog changed the lists of a document: the document is
 * laid out and painted again with its new labels, and the window's commands follow the caret's
 * new list.
 */
public class ListUpdateTask implements Runnable {

    private final StyleParagraphListDialog dialog;

    private final Document document;

    public ListUpdateTask(StyleParagraphListDialog dialog, Document document) {
        this.dialog = dialog;
        this.document = document;
    }

    public void run() {
        if (document != null) {
            document.getUpdater().update();
        }
        WriteWindow window = dialog.getContext().getWriteWindow();
        if (window != null) {
            window.updateState();
        }
    }
}
