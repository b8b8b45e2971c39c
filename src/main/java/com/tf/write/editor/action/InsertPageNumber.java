package com.tf.write.editor.action;

import com.tf.write.ContextAwareAction;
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
public class InsertPageNumber extends ContextAwareAction {

    /** The action that inserts the field. */
    protected DocumentInsertAction createAction() {
        return new InsertPageNumberAction();
    }

    /** The code of the field to insert, or null when there is none. */
    protected String getCode(ActionEvent e) {
        return " PAGE ";
    }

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
        DocumentInsertAction action = createAction();
        action.setFieldTags(new XML.Tag[] {XML.Tag.PARAGRAPH});
        action.setFieldBytes(getFragment(code).getBytes(StandardCharsets.UTF_8));
        int length = editor.getDocument().getLength();
        int start = editor.getSelectionStart();
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
        if (editor.getDocument().getLength() > length) {
            // the new field gets its result, and the caret goes after it
            FieldRef.update(editor);
            editor.setCaretPosition(FieldRef.findRange(start, editor.getDocument()).end);
        }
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
