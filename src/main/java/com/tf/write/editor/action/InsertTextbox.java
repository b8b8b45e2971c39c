package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.InsertTextboxAction;

import java.awt.event.ActionEvent;

/**
 * Text Box command: draws an empty text box anchored at the start of the caret's paragraph, as
 * the Rectangle command places its rectangle (InsertTextboxAction), and puts the caret into it.
 */
@SuppressWarnings("serial")
public class InsertTextbox extends EditingCommand {

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        int dot = editor.getSelectionStart();
        boolean inBody = editor.getDocument().findContainerAt(dot) == null;
        int start = editor.getDocument().getParagraphElement(dot).getStart();
        InsertTextboxAction action = new InsertTextboxAction();
        action.buildTextboxFragment(inBody, InsertShape.newShapeId(editor.getDocument()), InsertShape.DEFAULT_BOUNDS);
        fire(action, editor, e);
        // the text box's paragraph follows the shape's mark
        editor.setCaretPosition(start + 1);
    }
}
