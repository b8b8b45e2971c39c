package com.tf.write.model;

/**
 * Handler for a tag that is ignored.
 * 
 * @see XMLReader
 * @see XML.Tag
 */

public class NoOpHandler6 extends TagHandler2 {
    final XMLReader reader;
	public NoOpHandler6(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
    /**
     * Does not call super.apply, so nothing from this tag is stored.
     */
    @Override
    public void apply(XML.Tag e, AttributeSet attrs) {
    }
}
