/*
 * Parses the tag's w:val into the current run property's number attributes; a missing value
 * changes nothing and non-numeric text throws NumberFormatException.
 */
package com.tf.write.model;

public class IntPropertyHandler2 extends TagHandler2 {

	final XMLReader reader;

	public IntPropertyHandler2(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet){
		String s = (String)
	        ((AttributeSet2)attributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES)).getAttribute(AttributeName.wVal);
		if(s != null){
			ModelUtil.setIntValue(reader.getRunProperty().getNumberAttributes(), Integer.parseInt(s));
		}
    }	
}
