package com.tf.write.model;

/**
 * Hands a tag's w:val to the reader, keyed by the tag itself.
 */
public class ValueForwardHandler extends TagHandler2 {
	final XMLReader reader;
	/**
	 * Constructs the TagHandler object for WriteFilter
	 * 
	 * @param xmlReader
	 */
	public ValueForwardHandler(final XMLReader xmlReader) {
		super(xmlReader);
		reader = xmlReader;
	}
	
	/**
	 * starting the tagHandler. 
	 */
	@Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
		super.startTag(tag, atts);
		
		final AttributeSet2 tagAtts = (AttributeSet2) atts.getAttribute(ModelUtil.ATTRIBUTE_KEY);
		
		// No null check: whatever val holds, null included, is forwarded as is.
		final String value = (String) tagAtts.getAttribute(AttributeName.wVal);
		
		// the value is stored with the tag as its key.
		XMLReader.getListBuilder(reader).forwardValue(tag, value);
		
	}

}
