package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.DocumentInsertAction;
import com.tf.write.model.InsertPageNumberAction;
import com.tf.write.model.XML;
import com.tf.write.model.field.FieldRef;

import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;

/**
 * Page Number command: inserts a PAGE field at the caret (InsertPageNumberAction); the pages
 * show each page's number in its place.
 */
@SuppressWarnings("serial")
public class InsertPageNumber extends EditingCommand {

    /** The action that inserts the field into the editor's document. */
    protected DocumentInsertAction createAction(DocumentEditor editor) {
        return new InsertPageNumberAction();
    }

    /** The code of the field to insert, or null when there is none. */
    protected String getCode(ActionEvent e) {
        return " PAGE ";
    }

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        String code = getCode(e);
        if (code == null || code.trim().length() == 0) {
            return;
        }
        DocumentInsertAction action = createAction(editor);
        action.setFieldTags(new XML.Tag[] {XML.Tag.PARAGRAPH});
        action.setFieldBytes(getFragment(code).getBytes(StandardCharsets.UTF_8));
        int length = editor.getDocument().getLength();
        int start = editor.getSelectionStart();
        fire(action, editor, e);
        if (editor.getDocument().getLength() > length) {
            // the new field gets its result
            FieldRef.update(editor);
            placeCaret(editor, start);
        }
    }

    /** Places the caret after the new field, which starts at start. */
    protected void placeCaret(DocumentEditor editor, int start) {
        editor.setCaretPosition(FieldRef.findRange(start, editor.getDocument()).end);
    }

    /** The field of the code as a fragment. */
    protected String getFragment(String code) {
        return "<?StartFragment?><w:fldSimple w:instr=\"" + escape(code) + "\"/><?EndFragment?>";
    }

    /** The text as an XML attribute value. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
