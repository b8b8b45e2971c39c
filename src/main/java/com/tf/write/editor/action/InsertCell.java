/*
 * Inserts a cell before the caret's cell, with that cell's width, by firing InsertCellAction2 at
 * the cell's start. Outside a table it only gives error feedback.
 */
package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.InsertCellAction2;
import com.tf.write.model.Length;
import com.tf.write.model.ModelUtil;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * Insert Cell command: inserts an empty cell, as wide as the caret's cell, before it
 * (InsertCellAction2).
 */
@SuppressWarnings("serial")
public class InsertCell extends EditingCommand {

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        Element cell = editor.getDocument().getCellElement(editor.getSelectionStart());
        if (cell == null) {
            // There is no cell at the selection start, so the look and feel signals an error and
            // the document stays unchanged.
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
            return;
        }
        InsertCellAction2 action = new InsertCellAction2();
        Length width = ModelUtil.getCellWidth(cell.getAttributes());
        // A cell without a width attribute passes 0.
        action.setWidth(width != null ? width.getValue() : 0);
        // Inserting at the existing cell's start puts the new cell before it.
        action.setInsertIndex(cell.getStart());
        fire(action, editor, e);
    }
}
