package com.tf.write.model;

/**
 * Handler that consumes a tag and changes nothing. startTag does not call super, so even the base
 * handling is skipped.
 */
public class NoOpTagHandler extends TagHandler2 {
	final XMLReader reader;
	/**
	 * Constructs the TagHandler object for WriteFilter
	 * 
	 * @param xmlReader
	 */
	public NoOpTagHandler(final XMLReader xmlReader) {
		super(xmlReader);
		reader = xmlReader;
	}

	/**
	 * starting the tagHandler. does nothing here.
	 */
	@Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
		// do just nothing.
	}

}
