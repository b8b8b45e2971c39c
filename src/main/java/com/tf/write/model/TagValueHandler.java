/*
 * For each start tag, it reads the wVal attribute from the tag's attribute set and hands it, with
 * the tag, to the reader's list builder. The value is null when the tag has no wVal.
 */
package com.tf.write.model;

public class TagValueHandler extends TagHandler2 {

	final XMLReader reader;
	public TagValueHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void startElement(XML.Tag t, AttributeSet a) {
        super.startElement(t, a);        
        // The tag's own attributes are stored under ModelUtil.TAG_ATTRIBUTES inside the attribute
        // set passed in.
        AttributeSet2 attrs = (AttributeSet2) a.getAttribute(
                ModelUtil.TAG_ATTRIBUTES);
                
        String value = (String) attrs.getAttribute(AttributeName.wVal);
        XMLReader.getListBuilder(reader).setValue(
                t, value);
    }
}
