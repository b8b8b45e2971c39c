/*
 * Sets the current run's toggle attribute from the element's val attribute, and an element with no
 * val turns the toggle on. Unlike most handlers here, it does not call the inherited startTag, so
 * the element is handled only by this method.
 */
package com.tf.write.model;

/**
 * 이 TagHandler2는 toggle property를 처리한다.
 */
public class ToggleOnOffHandler2 extends TagHandler2 {
    public ToggleOnOffHandler2(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attr) {
        AttributeSet2 attrs = (AttributeSet2)attr.getAttribute(StyleAttributes.XML_ATTRIBUTES);
        String val = (String) attrs.getValue(AttributeName.VAL);
        if (val != null) {
            if (val == "on") 
                StyleAttributes.setToggle(this.reader.getRunAttr().getToggleAttr(), true);
            
            else if (val == "off") 
                StyleAttributes.setToggle(this.reader.getRunAttr().getToggleAttr(), false);
        } else 
            StyleAttributes.setToggle(this.reader.getRunAttr().getToggleAttr(), true);
    }
}
