/*
 * Stores the tag's val attribute as the layout flag on the settings object from
 * XMLReader.getSettings(reader).getSettings().
 */
package com.tf.write.model;

/**
 * Handles an on/off setting; any value other than "off" turns it on.
 */
public class OnOffLayoutHandler extends TagHandler2 {

    final XMLReader reader;
    
    public OnOffLayoutHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        super.beginTag(t, attr);
            
        AttributeSet2 attrSet = (AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String tmpVal = (String) attrSet.getAttribute(AttributeName.wVal);

        // The match is exact and case-sensitive, so "Off" or a missing val stores true; only "off"
        // stores false.
        if (tmpVal != null && tmpVal.equals("off")) {
            ModelUtil.setLayoutFlag(XMLReader.getSettings(reader).getSettings(), false);
        } else {
            ModelUtil.setLayoutFlag(XMLReader.getSettings(reader).getSettings(), true);
        }
    }    
}
