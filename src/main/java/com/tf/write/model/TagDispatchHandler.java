/*
 * After the inherited start handling, forwards the tag and its wVal string, which may be null, to
 * the reader's character-tag dispatcher.
 */
package com.tf.write.model;

public class TagDispatchHandler extends TagHandler2 {
    final XMLReader reader;
    
    public TagDispatchHandler(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
        super.onStartTag(tag, anAtts);

        AttributeSet2 attr1 = (AttributeSet2)anAtts.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String aValue = (String)attr1.getAttribute(AttributeName.wVal);
        reader.getCharTagDispatcher().dispatch(tag, aValue);
    }
}
