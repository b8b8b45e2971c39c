/*
 * Inserts an empty text box holding one empty paragraph as a UTF-8 markup fragment. The
 * constructor gives the insert base class the shape tag as its tag list and the textbox tag.
 * actionPerformed builds the fragment, inserts it, and then runs the base action.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

public class AddTextAction extends DocumentInsertAction {
    private static XML.Tag[] tags = new XML.Tag[] {XML.Tag.shape};
    public AddTextAction() {
        super("add text", tags, XML.Tag.textbox);
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        
        StringBuffer fragment= new StringBuffer();
        fragment.append("<?StartFragment?>");
        
            fragment.append("<v:textbox>");
                fragment.append("<w:txbxContent>");
                    fragment.append("<w:p>");
                    fragment.append("</w:p>");
                fragment.append("</w:txbxContent>");
            fragment.append("</v:textbox>");
        
        fragment.append("<?EndFragment?>");
        
        try {
            // UTF-8 is a charset every Java platform must support, so the ignored exception is not
            // expected here.
            super.insert(fragment.toString().getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException ignore) {
            // do nothing
        }
        
        super.actionPerformed(e);
    }
    
    
}
