/*
 * Sets the toggle in the reader's settings properties from the element's value attribute: true for
 * a missing value or "on", false for "off", and no change for any other string. The superclass
 * handler is not called.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Sets a boolean attribute.
 */
public class ToggleAttrHandler5 extends TagHandler2 {
    final XMLReader reader;

    public ToggleAttrHandler5(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attrs) {
        String val = (String) ((AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY))
                .getAttribute(AttributeName.value);
        if ((val == null) || (val.equals("on"))) {
            ModelUtil.setToggle(XMLReader.getSettings(reader).getProps(), true);
        } else if (val.equals("off")) {
            ModelUtil.setToggle(XMLReader.getSettings(reader).getProps(), false);
        }
    }
}
