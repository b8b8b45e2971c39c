/*
 * After the inherited start, calls ModelUtil.setFlag on the reader's settings: false when wVal is
 * exactly "off", true otherwise, including when wVal is missing.
 */
package com.tf.write.model;

public class DisableFlagHandler  extends TagHandler2{
	final XMLReader reader;
    public DisableFlagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        super.start(tag, aAtts);
        AttributeSet2 attrs = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
        String wVal = (String) attrs.get(AttributeName.wVal);
        // The null test comes first, so an absent attribute takes the true branch instead of
        // failing.
        if (wVal != null && wVal.equals("off"))
            ModelUtil.setFlag(XMLReader.getSettings(reader).getSettings(), false);
        else
            ModelUtil.setFlag(XMLReader.getSettings(reader).getSettings(), true);
    }
}
