/*
 * Handles an opening tag by passing the tag's own AttributeSet2, the reader and two fixed numbers
 * to XMLReader.applyNamedBorder.
 */
package com.tf.write.model;

public class AlignHandler extends TagHandler2{

    final XMLReader reader;
    public AlignHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(XML.Tag xmlNdETag, AttributeSet a){
       AttributeSet2 attrSet = (AttributeSet2)a.getAttribute(ModelUtil.TAG_ATTRIBUTES);
       XMLReader.applyNamedBorder(reader, attrSet, 2, 1);

    }

}
