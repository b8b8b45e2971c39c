package com.tf.write.editor.action;

import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.DocumentInsertAction;
import com.tf.write.model.FieldInsertAction;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Field command: asks for a field code and inserts the field at the caret (FieldInsertAction).
 */
@SuppressWarnings("serial")
public class Field extends InsertPageNumber {

    @Override
    protected DocumentInsertAction createAction(DocumentEditor editor) {
        return new FieldInsertAction();
    }

    @Override
    protected String getCode(ActionEvent e) {
        WriteWindow window = findContext(e);
        return JOptionPane.showInputDialog(window instanceof Component ? (Component) window : null,
                ResourceLoader.getString("IDS_DLG_FIELD_CODE"), ResourceLoader.getString("IDS_DLG_FIELD_TITLE"),
                JOptionPane.PLAIN_MESSAGE);
    }

    /** The field as the runs of a field's begin, code, separator and end characters. */
    @Override
    protected String getFragment(String code) {
        return FieldInsertAction.FRAGMENT_TEMPLATE.replace("%%RUNS%%",
                "<w:r><w:fldChar w:fldCharType=\"begin\"/></w:r><w:r><w:instrText>" + escape(code)
                + "</w:instrText></w:r><w:r><w:fldChar w:fldCharType=\"separate\"/></w:r>"
                + "<w:r><w:fldChar w:fldCharType=\"end\"/></w:r>");
    }
}
