/*
 * Stores the text gathered while a tag was open into the document's text properties when the tag
 * closes.
 */
package com.tf.write.model;

public class TextRunHandler3 extends TagHandler2 {
    final XMLReader reader;
    
    public TextRunHandler3(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
        super.onStartTag(tag, anAtts);
    }

    @Override
    public void onEndTag(XML.Tag tag)
    {
        super.onEndTag(tag);
        ModelUtil.setTextValue(reader.getDocumentSettings().getTextProperties(), reader._charText.toString());
        // Emptying the shared buffer after storing it keeps the next tag's text from including
        // this one's.
        reader._charText.delete(0, reader._charText.length());
    }
}
