package com.tf.write.model;

/**
 * Sets the document flags' toggle from a w:val that is read as on or off.
 */
public class OnOffHandler extends TagHandler2 {
	final XMLReader reader;
	/**
	 * Constructs the TagHandler object for WriteFilter
	 * 
	 * @param xmlReader
	 */
	public OnOffHandler (final XMLReader xmlReader) {
		super(xmlReader);
		reader = xmlReader;
	}
	
	/**
	 * starting the tagHandler. 
	 */
	@Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
		// Base handling runs before the toggle is changed.
		super.startTag(tag, atts);
		// on|off 일경우 val이 off일때만 제외해주면 됨.
		final AttributeSet2 tagAtts = (AttributeSet2) atts.getAttribute(ModelUtil.ATTRIBUTE_KEY);
		
		final String onoff = (String) tagAtts.getAttribute(AttributeName.wVal);
		// null이면 default가 on
		if (onoff == null || !onoff.equals("off")) {
			ModelUtil.setToggle(XMLReader.getSettings(reader).getFlags(), true);
			
		} else {
			ModelUtil.setToggle(XMLReader.getSettings(reader).getFlags(), false);
		}
		
		
	}
	
}
