package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * The editor's actions by the keys the commands look them up by ("Copy", "Cut", "Paste",
 * "FieldUnlink", "InsertFootnote", "ChangeFootnote", "SplitTable", "InsertTable",
 * "SelectTable" ...). It is the editor's action map; the keymap's actions come after it.
 */
public class ActionMap2 extends ActionMap {

    /**
     * The action of the key, or null.
     */
    public Action getAction(Object key) {
        return get(key);
    }

    /**
     * A loader that reads WordML into a tag handler of a document (the document's reader).
     */
    public StyleLoader getStyleLoader() {
        return new StyleLoader();
    }

    /**
     * Inserts a paragraph break at the editor's caret, as the Enter key does.
     */
    public static void insertBreak(DocumentEditor editor) {
        new InsertBreakAction().actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED,
                "insert-break"));
    }
}
