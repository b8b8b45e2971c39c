/*
 * After the inherited start, sets a toggle in the reader's settings: false only for wVal exactly
 * "off", true for any other value or none.
 */
package com.tf.write.model;

public class ToggleHandler extends TagHandler2 {
	final XMLReader reader;
    public ToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        super.start(tag, aAtts);
        AttributeSet2 attrs = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
        String wVal = (String) attrs.get(AttributeName.wVal);
        // The comparison is case-sensitive, so "OFF" sets the toggle true.
        if (wVal != null && wVal.equals("off"))
            ModelUtil.setToggle(XMLReader.getSettings(reader).getSettings(), false);
        else
            ModelUtil.setToggle(XMLReader.getSettings(reader).getSettings(), true);
    }
}
