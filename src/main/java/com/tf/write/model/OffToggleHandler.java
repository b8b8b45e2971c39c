/*
 * Sets the current run's switch attribute from the element's val. Only the literal "off" clears
 * it; a missing val or any other value sets it, so val="0" still gives true.
 */
package com.tf.write.model;

public class OffToggleHandler extends TagHandler2 {
    public OffToggleHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attrs) {
        super.startTag(xmlTag, attrs);

        AttributeSet2 attrs2 = (AttributeSet2)attrs.getAttribute(StyleAttributes.XML_ATTRIBUTES);
        String val = (String) attrs2.getValue(AttributeName.VAL);

        if (val != null && val.equals("off"))
          StyleAttributes.setSwitch(this.reader.getRunAttr().getSwitchAttr(), false);
        else
          StyleAttributes.setSwitch(this.reader.getRunAttr().getSwitchAttr(), true);
    }
}
