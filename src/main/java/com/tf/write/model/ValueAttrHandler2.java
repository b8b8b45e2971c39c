/*
 * Records a language setting: when both wLang and wVal are present, wVal is stored under the wLang
 * value as a string property of the reader's language settings; if either is missing, nothing
 * changes.
 */
package com.tf.write.model;

public class ValueAttrHandler2 extends TagHandler2 {
	final XMLReader reader;
    public ValueAttrHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        AttributeSet2 attrs = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
        String style_wLang = (String) attrs.get(AttributeName.wLang);
        String wVal = (String) attrs.get(AttributeName.wVal);
        if(wVal != null && style_wLang != null){
        	ModelUtil.setStringProperty(XMLReader.getSettings(reader).getLanguageSettings(), style_wLang, wVal);
        }
    }
}
