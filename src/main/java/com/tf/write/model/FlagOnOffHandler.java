/*
 * Sets the on/off flag of the paragraph attributes being read from the element's w:val. Only the
 * exact, case-sensitive value "off" clears it; "on", any other value or a missing w:val sets it.
 */
package com.tf.write.model;

public class FlagOnOffHandler extends TagHandler2 {
    final XMLReader xmlReader;

    public FlagOnOffHandler(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet attrs) {
        super.startElement(tag, attrs);
        final AttributeSet2 attr = (AttributeSet2)attrs.getAttribute(ModelUtil.ATTRIBUTES);
        final String v = (String)attr.getAttribute(AttributeName.wVal);
        if (v != null && v.equals("off")) {
            ModelUtil.setOnOffFlag(xmlReader.currentAtt.getParaAttr(), false);
        } else {
            ModelUtil.setOnOffFlag(xmlReader.currentAtt.getParaAttr(), true);
        }
    }
}
