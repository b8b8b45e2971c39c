package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

/**
 * Action that inserts an empty paragraph fragment into the document.
 */
public class InsertParaAction extends DocumentInsertAction {

    private static XML.Tag[] contentTags = { XML.Tag.PARAGRAPH };
    
    public InsertParaAction() {
        super("insert-para", contentTags, XML.Tag.TEXTBOX_CONTENT);
    }

    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor des = getEditor(e);

        // The insert mode, position and fragment bytes are all set before delegating to
        // super.actionPerformed.
        setInsertOnly(false);
        setInsertIndex(des.getSelectionOffset());

        // The fragment is one empty paragraph; the text box content element around it is the
        // context it goes into, outside the fragment markers.
        StringBuffer sbFieldFragment = new StringBuffer();
        sbFieldFragment.append("<w:txbxContent>");
        sbFieldFragment.append("<?StartFragment?>");
        sbFieldFragment.append("<w:p>");
        sbFieldFragment.append("</w:p>");
        sbFieldFragment.append("<?EndFragment?>");
        sbFieldFragment.append("</w:txbxContent>");

        try {
            // The JVM always supports UTF-8, so the empty catch is never reached.
            setFieldBytes(sbFieldFragment.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
        }

        super.actionPerformed(e);
    }
}
