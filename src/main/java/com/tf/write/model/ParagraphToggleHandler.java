/*
 * Sets the toggle on the reader's current paragraph attributes from the element's value attribute.
 * A missing value or "on" sets it true, and "off" sets it false.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Paragraph toggles.
 */
class ParagraphToggleHandler extends TagHandler2 {
    final XMLReader reader;

    ParagraphToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag elem, AttributeSet attrSet) {
        AttributeSet2 aSetWrapper = (AttributeSet2) attrSet.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY);
        String val = (String) aSetWrapper.getAttribute(AttributeName.value);
        // Without current paragraph attributes nothing changes. Any other value, such as "1", also
        // leaves the toggle as it was.
        if (reader._paraAttr != null) {
            if (val == null) {
                ModelUtil.setParaToggle(reader._paraAttr, true);
            } else if (val.equals("on")) {
                ModelUtil.setParaToggle(reader._paraAttr, true);
            } else if (val.equals("off")) {
                ModelUtil.setParaToggle(reader._paraAttr, false);
            }
        }
    }
}
