package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.DocumentInsertAction;
import com.tf.write.model.InsertSectionBreakAction;
import com.tf.write.model.InsertSectionBreakAction2;

import java.awt.event.ActionEvent;

/**
 * Section Break command: ends the section at the caret, at the start of the caret's paragraph
 * (InsertSectionBreakAction) or in its middle (InsertSectionBreakAction2).
 */
@SuppressWarnings("serial")
public class InsertSectionBreak extends EditingCommand {

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        int dot = editor.getSelectionStart();
        DocumentInsertAction action = dot == editor.getDocument().getParagraphElement(dot).getStart()
                ? new InsertSectionBreakAction() : new InsertSectionBreakAction2();
        fire(action, editor, e);
    }
}
