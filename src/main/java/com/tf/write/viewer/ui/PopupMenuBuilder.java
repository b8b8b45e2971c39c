package com.tf.write.viewer.ui;

import javax.swing.event.MouseInputListener;

import com.tf.write.CommandAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.viewer.ui.control.ContextPopupMenu;

/**
 * Fills the context menu of the document editor with the window's commands on the selection.
 */
public class PopupMenuBuilder {

    /** the commands of the menu, null for a separator */
    private static final String[] COMMANDS = {"Cut", "Copy", "Paste", null, "SelectAll"};

    /**
     * Adds the commands to the menu (after what it holds already, the spelling suggestions) and
     * gives the menu back to be shown over the editor. The listener, the editor's mouse handler,
     * is not used: the release that ends the press which opened the menu still reaches the editor.
     */
    public ContextPopupMenu build(DocumentEditor editor, MouseInputListener listener, ContextPopupMenu menu) {
        for (int i = 0; i < COMMANDS.length; i++) {
            if (COMMANDS[i] == null) {
                menu.addSeparator();
            } else {
                menu.add(new CommandAction(COMMANDS[i]));
            }
        }
        menu.setInvoker(editor);
        return menu;
    }
}
