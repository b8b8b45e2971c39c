/*
 * After the inherited start, converts wVal to twips with XMLReader.toTwips and adds the result to
 * what XMLReader.getRuby returns for this reader.
 */
package com.tf.write.model;

class SetAttrHandler extends TagHandler2 {
	final XMLReader reader;
    SetAttrHandler(XMLReader reader) { 
    	super(reader);
    	this.reader = reader;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        super.start(tag, aAtts);
        AttributeSet2 attr = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
        String wVal = (String)attr.get(AttributeName.wVal);
        XMLReader.getRuby(reader).add(XMLReader.toTwips(reader, wVal));
    }
}
