/*
 * Applies a font element to the character attributes being read. w:val is mapped to a font id
 * through the reader's getFontID with FONT_TYPE, and the reader converts w:percent into a
 * percentage. Each attribute is handled on its own, and an absent one leaves the current setting
 * unchanged. The base startElement is not called.
 */
package com.tf.write.model;

public class FontPropertyHandler extends TagHandler2 {
    final XMLReader xmlReader;

    public FontPropertyHandler(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet atts) {
        final AttributeSet2 attr = (AttributeSet2)atts.getAttribute(ModelUtil.ATTRIBUTES);
        final String value = (String)attr.getAttribute(AttributeName.wVal);
        final String percVal = (String)attr.getAttribute(AttributeName.wPercent);

        if (value != null) {
            ModelUtil.setFontId(xmlReader.currentAtt.getCharAttr(), xmlReader.getFontID(value, ModelUtil.FONT_TYPE));
        }
        if (percVal != null) {
            ModelUtil.setFontPercent(xmlReader.currentAtt.getCharAttr(), xmlReader.getPercent(percVal));
        }
    }
}
