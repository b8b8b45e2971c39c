/*
 * Collects one style definition into the reader's style attributes. start sets the in-style flag,
 * resets the context and seeds a new set with a key from type and style id, the type, and the
 * default flag if present. While the flag is on, other handlers write into this set. end clears
 * the flag and releases the set.
 */
package com.tf.write.model;

class StyleHandler
    extends TagHandler2
{
	final XMLReader reader;
	
    StyleHandler(XMLReader reader) {
        super(reader);
		this.reader = reader;
    }

	@Override
	public void start(XML.Tag tag, AttributeSet atts) {
		super.start(tag, atts);
		reader.setInStyle(true);
		reader._context.reset();
		AttributeSet2 gatts = (AttributeSet2)atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
		String type = (String)gatts.getAttribute(AttributeName.wType);
		String dflt = (String)gatts.getAttribute(AttributeName.wDefault);
		String styleid = (String) gatts.getAttribute(AttributeName.wStyleId);
		
		reader._styleAttr = new AttributeSetWrapper();

		reader._styleAttr.addAttribute(ModelUtil.STYLE_KEY,ModelUtil.createStyleKey(type,styleid));

		reader._styleAttr.addAttribute(AttributeName.wType, type);
		if(dflt != null)
			reader._styleAttr.addAttribute(AttributeName.wDefault, dflt);
	}

    @Override
    public void end(XML.Tag tag){
		reader.setInStyle(false);
    	// A style with no alias takes its name as alias. This must happen before the set is
    	// released below.
    	if(!reader._styleAttr.isDefined(XML.Tag.ALIAS)) {
	        reader._styleAttr.addAttribute(XML.Tag.ALIAS,
	            reader._styleAttr.getAttribute(XML.Tag.NAME));
    	}
    	reader._styleAttr = null;
    }

}
