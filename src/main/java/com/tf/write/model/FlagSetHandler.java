package com.tf.write.model;

/**
 * Sets the reader's flag at this tag's start and clears it at its end. With nested tags, the first
 * end clears it.
 */
public class FlagSetHandler extends TagHandler2 {
	final XMLReader reader;
	/**
	 * Constructs the TagHandler object for WriteFilter
	 * 
	 * @param xmlReader
	 */
	public FlagSetHandler(final XMLReader xmlReader) {
		super(xmlReader);
		reader = xmlReader;
	}

	/**
	 * starting the tagHandler. Sets the reader's flag.
	 */
	@Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
		XMLReader.setLegacyMode(reader, true);
	}
	
	/**
	 * ending the tagHandler. Clears the reader's flag.
	 */
	@Override
    public void endTag(final XML.Tag tag) {
		XMLReader.setLegacyMode(reader, false);
	}
	
	
}
