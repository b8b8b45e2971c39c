/*
 * Stores a tag's val attribute as a string in the settings' current value target. A missing
 * attribute leaves the target unchanged.
 */
package com.tf.write.model;

public class StyleNameHandler2 extends TagHandler2 {
    final XMLReader reader;

    public StyleNameHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag wIndex, TagAttributes attr) {
        AttributeSet2 attrSet = (AttributeSet2) attr.getAttribute(ModelUtil.ATTRIBUTES_KEY);
        String value = (String) attrSet.getAttribute(AttributeName.wVal);
        if (value != null) {
            ModelUtil.setStringValue(XMLReader.getSettings(reader).getValueTarget(), value);
        }
    }
}
