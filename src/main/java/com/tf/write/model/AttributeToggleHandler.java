/*
 * Reads the element's value attribute from the wrapped attribute set and writes a boolean flag
 * into the reader's settings. The flag is false only for the exact string "off" and true for
 * anything else, including a missing value or "on".
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Sets the boolean flag unless the value is "off".
 */
public class AttributeToggleHandler extends TagHandler2 {
    final XMLReader reader;

    public AttributeToggleHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attrs) {
        super.handleElement(tag, attrs);
        String val = (String) ((AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY))
                .getAttribute(AttributeName.value);

        if ((val != null) && (val.equals("off"))) {
            ModelUtil.setBooleanFlag(XMLReader.getSettings(reader).getFlags(), false);
        } else {
            ModelUtil.setBooleanFlag(XMLReader.getSettings(reader).getFlags(), true);
        }

    }
}
