/*
 * Maps a tag's wVal alignment name, ignoring case, to a number and sets it as the alignment of the
 * reader's ruby object.
 */
package com.tf.write.model;

class ParagraphAlignHandler extends TagHandler2 {
	final XMLReader reader;
	ParagraphAlignHandler(final XMLReader xmlReader) {
		super(xmlReader);
		reader = xmlReader;
	}
	
	@Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
		super.startTag(tag, atts);
		final AttributeSet2 tagAtts = (AttributeSet2) atts.getAttribute(ModelUtil.ATTRIBUTE_KEY);
		
		final String align = (String) tagAtts.getAttribute(AttributeName.wVal);
		// center maps to 0, the same as this default, so any name other than the five listed also
		// ends up as 0.
		int alignment = 0;
		if (align.equalsIgnoreCase("center")) {
			alignment = 0;
		} else if (align.equalsIgnoreCase("distributeLetter")) {
			alignment = 1;
		} else if (align.equalsIgnoreCase("distributeSpace")) {
			alignment = 2;
		} else if (align.equalsIgnoreCase("left")) {
			alignment = 3;
		} else if (align.equalsIgnoreCase("right")) {
			alignment = 4;
		}
		XMLReader.getRuby(reader).setAlignment(alignment);
	}
}
