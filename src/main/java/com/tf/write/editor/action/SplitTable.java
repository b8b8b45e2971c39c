/*
 * Splits the table at the caret's row by aiming the inherited split at that row's start, running
 * it on an event whose source is the editor, then clearing the target.
 */
package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.SplitTableAction;

import java.awt.event.ActionEvent;

/**
 * Split Table command: splits the table above the caret's row with a section break
 * (SplitTableAction).
 */
@SuppressWarnings("serial")
public class SplitTable extends SplitTableAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        Element row = editor != null ? editor.getDocument().getRowElement(editor.getSelectionStart()) : null;
        // With no editor, or a caret outside any table row, the document stays unchanged.
        if (row == null) {
            return;
        }
        setTargetIndex(row.getStart());
        try {
            super.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
        } finally {
            // Cleared even when the split throws.
            setTargetIndex(-1);
        }
    }
}
