package com.tf.write.editor.action;

import com.tf.write.model.XML;

/**
 * Footer command: gives the caret's section an empty footer (HeaderFooterInserter) when it has
 * none, and puts the caret into the section's footer.
 */
@SuppressWarnings("serial")
public class InsertFooter extends InsertHeader {

    @Override
    protected XML.Tag getPartTag() {
        return XML.Tag.ftr;
    }
}
