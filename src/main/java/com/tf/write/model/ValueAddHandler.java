/*
 * Converts a tag's wVal with reader.intValue and adds it to the reader's _super collection, but
 * only inside a style or a row; the end tag does nothing.
 */
package com.tf.write.model;

class ValueAddHandler extends TagHandler2 {

    final XMLReader reader;
    
    ValueAddHandler(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
        super.onStartTag(tag, anAtts);
        AttributeSet2 attr1 = (AttributeSet2)anAtts.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String wVal = (String)attr1.getAttribute(AttributeName.wVal);

        if(reader.isUnderStyle() || reader.isUnderRow())
            reader._super.add(reader.intValue(wVal));
    }

    @Override
    public void onEndTag(XML.Tag tag)
    {
    }
}
