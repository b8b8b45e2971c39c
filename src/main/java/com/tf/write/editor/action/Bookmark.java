package com.tf.write.editor.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.WriteWindow;
import com.tf.write.viewer.ui.dlg.BookmarkDialog;

import java.awt.event.ActionEvent;

/**
 * Bookmark command: opens the bookmark dialog (BookmarkDialog), which adds a bookmark around the
 * selection, goes to one or deletes one.
 */
@SuppressWarnings("serial")
public class Bookmark extends ContextAwareAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        WriteWindow window = findContext(e);
        if (window != null && getEditorView(e) != null) {
            BookmarkDialog.show(window);
        }
    }
}
