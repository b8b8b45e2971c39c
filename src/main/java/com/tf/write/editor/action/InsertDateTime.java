package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.DocumentInsertAction;
import com.tf.write.model.InsertDateTimeAction;

import java.awt.event.ActionEvent;

/**
 * Date and Time command: inserts a DATE field showing the date and time at the caret
 * (InsertDateTimeAction).
 */
@SuppressWarnings("serial")
public class InsertDateTime extends InsertPageNumber {

    @Override
    protected DocumentInsertAction createAction(DocumentEditor editor) {
        return new InsertDateTimeAction();
    }

    @Override
    protected String getCode(ActionEvent e) {
        return " DATE \\@ \"M/d/yyyy h:mm AM/PM\" ";
    }
}
