package com.tf.write.model;

// Reads a font size value into the current style or character attributes.

class FontSizeHandler extends TagHandler2 {

	final XMLReader reader;
	FontSizeHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void startElement(XML.Tag tag, AttributeSet attrs) {
        super.startElement(tag, attrs);
        AttributeSet target = null;

        // The target is chosen in priority order: the current style's run properties, then the
        // style attributes, then the character attributes. When none applies, the size is ignored.
        if( XMLReader.isInFootnoteRi(reader) && XMLReader.isInRPr(reader))
        {
            // get Properties object of current style.
            target = XMLReader.getShapeProperties(reader).getProperties(XML.Tag.RPR);
        }
        else if( XMLReader.isInStyle(reader))
        {
        	target = reader._styleAttr;
        }
        else if( XMLReader.isInPara(reader) && XMLReader.isInRun(reader))
        {
        	target = reader._charAttr;
        }

        // save the font size to the attributes selected above.
        if( target != null )
        {
            // get attributes that is listed at the current tag.
            AttributeSet2 attrs2 = (AttributeSet2)attrs.getAttribute( ModelUtil.TAG_ATTRIBUTES);
            
            // font size.
	        String wVal = (String)attrs2.getAttribute( AttributeName.wVal );
	        if( wVal != null )
	        {
	            // wVal must be a decimal integer. Any other text makes parseInt throw
	            // NumberFormatException out of the handler.
	            ModelUtil.setFontSize(target, Integer.parseInt(wVal));
	        }

        }
    }

}
