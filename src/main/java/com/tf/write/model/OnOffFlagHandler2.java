package com.tf.write.model;

/**
 * Handles an on/off setting; a missing value means "on".
 */
public class OnOffFlagHandler2 extends TagHandler2 {

    final XMLReader reader;
    
    public OnOffFlagHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        AttributeSet2 attrSet = (AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES);

        // Values other than "on" and "off" leave the flag unchanged. The base beginTag is not
        // called.
        String tmpVal = (String) attrSet.getAttribute(AttributeName.wVal);

        // default value of attribute wval should be 'on'
        if (tmpVal != null) {
            if (tmpVal == "on") {
                ModelUtil.setFlag(XMLReader.getSettings(reader).getProperties(), true);
            } else if (tmpVal == "off") {
                ModelUtil.setFlag(XMLReader.getSettings(reader).getProperties(), false);
            }
        } else {
            ModelUtil.setFlag(XMLReader.getSettings(reader).getProperties(), true);
        }
    }

}
