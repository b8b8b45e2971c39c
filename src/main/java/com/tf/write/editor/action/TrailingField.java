package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.TrailingFieldInsertAction;
import com.tf.write.model.XML;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;

import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;

/**
 * Field in New Paragraph command: asks for a field code, breaks the paragraph at the caret (not
 * at a paragraph's start) and inserts the field at the start of the new paragraph, selected
 * (TrailingFieldInsertAction).
 */
@SuppressWarnings("serial")
public class TrailingField extends Field {

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        if (editor == null || !editor.isEditable()) {
            return;
        }
        String code = getCode(e);
        if (code == null || code.trim().length() == 0) {
            return;
        }
        TrailingFieldInsertAction action = new TrailingFieldInsertAction("TrailingField");
        action.setFieldTags(new XML.Tag[] {XML.Tag.PARAGRAPH});
        action.setFieldTag(XML.Tag.FIELD);
        action.setFieldBytes(getFragment(code).getBytes(StandardCharsets.UTF_8));
        action.setInsertIndex(editor.getSelectionStart());
        int length = editor.getDocument().getLength();
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
        if (editor.getDocument().getLength() > length) {
            // the new field gets its result, and stays selected
            FieldRef.update(editor);
            FieldRange field = FieldRef.findRange(editor.getSelectionStart(), editor.getDocument());
            if (field != null) {
                editor.select(field.start, field.end);
            }
        }
    }
}
