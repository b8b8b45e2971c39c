/*
 * Uses wVal as a style name: it starts that style on the reader's current list builder, then
 * stores that same builder under the name in the reader's list-builder map.
 */
package com.tf.write.model;

public class NamedStyleHandler extends TagHandler2 {
	final XMLReader reader;
    public NamedStyleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        super.start(tag, aAtts);
        AttributeSet2 attrs = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
        String styleName = (String) attrs.get(AttributeName.wVal);
        XMLReader.getListBuilder(reader).startStyle(tag, styleName);
        XMLReader.getListBuilders(reader).put(styleName, XMLReader.getListBuilder(reader));
    }
}
