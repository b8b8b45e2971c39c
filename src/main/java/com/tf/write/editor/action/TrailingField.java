package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.DocumentInsertAction;
import com.tf.write.model.TrailingFieldInsertAction;
import com.tf.write.model.XML;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;

/**
 * Field in New Paragraph command: asks for a field code, breaks the paragraph at the caret (not
 * at a paragraph's start) and inserts the field at the start of the new paragraph, selected
 * (TrailingFieldInsertAction).
 */
@SuppressWarnings("serial")
public class TrailingField extends Field {

    @Override
    protected DocumentInsertAction createAction(DocumentEditor editor) {
        TrailingFieldInsertAction action = new TrailingFieldInsertAction("TrailingField");
        action.setFieldTag(XML.Tag.FIELD);
        action.setInsertIndex(editor.getSelectionStart());
        return action;
    }

    /** The new field stays selected. */
    @Override
    protected void placeCaret(DocumentEditor editor, int start) {
        FieldRange field = FieldRef.findRange(editor.getSelectionStart(), editor.getDocument());
        if (field != null) {
            editor.select(field.start, field.end);
        }
    }
}
