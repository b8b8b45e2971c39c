/*
 * Sets the toggle value on the settings' value target from the val attribute: a missing value or
 * "on" gives true, and "off" gives false.
 */
package com.tf.write.model;

public class ToggleAttrHandler4 extends TagHandler2 {
    final XMLReader reader;

    public ToggleAttrHandler4(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag wIndex, TagAttributes attr) {
        AttributeSet2 attrSet2 = (AttributeSet2) attr.getAttribute(ModelUtil.ATTRIBUTES_KEY);
        String value = (String) attrSet2.getAttribute(AttributeName.wVal);
        if (value == null || value.equals("on")) {
            ModelUtil.setToggleValue(XMLReader.getSettings(reader).getValueTarget(), true);
        } else {
            // Any value other than "on" or "off" leaves the target untouched.
            if (value.equals("off")) {
                ModelUtil.setToggleValue(XMLReader.getSettings(reader).getValueTarget(), false);
            }
        }
    }
}
