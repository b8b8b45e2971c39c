/*
 * Sets the toggle of the character attributes being read from w:val. A missing w:val turns it on,
 * and "on" and "off" set it on or off. A value matching neither literal leaves it unchanged. The
 * base startElement is not called.
 */
package com.tf.write.model;

public class ToggleOnHandler extends TagHandler2 {
    final XMLReader xmlReader;

    public ToggleOnHandler(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet attrs) {
        final AttributeSet2 attr = (AttributeSet2)attrs.getAttribute(ModelUtil.ATTRIBUTES);
        final String v = (String)attr.getAttribute(AttributeName.wVal);
        if (v != null) {
            if (v == "on") {
                ModelUtil.setToggle(xmlReader.currentAtt.getCharAttr(), true);
            } else if (v == "off") {
                ModelUtil.setToggle(xmlReader.currentAtt.getCharAttr(), false);
            }
        } else {
            ModelUtil.setToggle(xmlReader.currentAtt.getCharAttr(), true);
        }
    }
}
