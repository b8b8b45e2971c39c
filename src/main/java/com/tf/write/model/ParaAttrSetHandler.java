/*
 * Sets the paragraph flag on the reader's current paragraph attributes if they exist. The
 * superclass handler is never called.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class ParaAttrSetHandler extends TagHandler2 {
    final XMLReader reader;

    public ParaAttrSetHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag elem, AttributeSet attrs) {
        if (reader._paraAttr != null) {
            ModelUtil.setParaFlag(reader._paraAttr, true);
        }
    }
}
