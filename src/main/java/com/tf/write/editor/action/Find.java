package com.tf.write.editor.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.WriteWindow;
import com.tf.write.viewer.ui.dlg.FindReplaceDialog;

import java.awt.event.ActionEvent;

/**
 * Find command: opens the find and replace dialog (FindReplaceDialog) on its Find tab.
 */
@SuppressWarnings("serial")
public class Find extends ContextAwareAction {

    /** The tab the dialog opens on: 0 Find, 1 Replace. */
    int tab = 0;

    @Override
    public void actionPerformed(ActionEvent e) {
        WriteWindow window = findContext(e);
        if (window != null && getEditorView(e) != null) {
            FindReplaceDialog.show(window, tab);
        }
    }
}
