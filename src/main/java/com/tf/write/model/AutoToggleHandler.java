/*
 * Sets the document options' auto toggle from the tag's w:val attribute.
 */
package com.tf.write.model;

public class AutoToggleHandler 
	extends TagHandler2
{
    final XMLReader reader;
	public
	AutoToggleHandler(final XMLReader reader) {
		super(reader);
	    this.reader = reader;
	}
	@Override
	public void start(XML.Tag tag, AttributeSet atts) {
		super.start(tag, atts);
		AttributeSet2 ga = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
		String toggle = (String) ga.getAttribute(AttributeName.wVal);
		// Only an exact, case-sensitive "off" turns the toggle off; a missing w:val or any other
		// value turns it on.
		ModelUtil.setAutoToggle(reader._docAttr.getOptions(), toggle != null
				&& toggle.equals("off") ? false : true);	
		
	}
}
