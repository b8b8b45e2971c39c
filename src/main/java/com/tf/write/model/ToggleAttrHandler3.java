/*
 * Turns the element's value attribute into an on/off toggle on the current paragraph's properties,
 * treating a missing value as on.
 */
package com.tf.write.model;

/**
 * on/off 값을 가지는 속성값 적용 핸들러.
 */
public class ToggleAttrHandler3 extends TagHandler2 {
    final XMLReader reader;
    public ToggleAttrHandler3(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }    
    
    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        AttributeSet2 attr = (AttributeSet2) set.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String value = (String) attr.getAttribute(AttributeName.wVal);

        if (value != null) {

            // == compares references, so a value matches only if it is the same String instance as
            // the literal; any unmatched value leaves the toggle unchanged.
            if (value == "on") {
                ModelUtil.setToggle(reader._paraAttr.getProperties(), true);
            } else if (value == "off") {
                ModelUtil.setToggle(reader._paraAttr.getProperties(), false);
            }          
          
        } else {
            // 값이 없으면 on 으로 본다.
            ModelUtil.setToggle(reader._paraAttr.getProperties(), true);
        }
    }
}
