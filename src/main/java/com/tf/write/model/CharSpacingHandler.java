/*
 * Reads a spacing tag's w:val and w:id attributes as integers into the reader's current character
 * attributes as space and location, but only while the reader is inside run properties.
 */
package com.tf.write.model;

class CharSpacingHandler extends TagHandler2{

	final XMLReader reader;

	CharSpacingHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet){
		super.start(tag, attributeSet);
		if(reader.isInRPr()){
			AttributeSet2 as = (AttributeSet2) attributeSet
					.getAttribute(ModelUtil.XML_ATTRIBUTES);
			String space = (String) as.getAttribute(AttributeName.wVal);
			String location = (String) as.getAttribute(AttributeName.wId);

			// A missing attribute is skipped; non-numeric text makes Integer.parseInt throw
			// NumberFormatException.
			if (space != null)
				ModelUtil.setSpace(reader._charAttr, 
						Integer.parseInt(space));
			if (location != null)
				ModelUtil.setLocation(reader._charAttr, 
						Integer.parseInt(location));
		}
	}
	
}
