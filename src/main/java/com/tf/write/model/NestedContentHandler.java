package com.tf.write.model;

/**
 * Hands the attributes of a nested tag to the reader.
 */
public class NestedContentHandler extends TagHandler2 {
    final XMLReader reader;

    public NestedContentHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag wIndex, TagAttributes attr) {
        // Nothing is passed on unless XMLReader.isInBody reports true.
        if (!XMLReader.isInBody(reader) )
            return ;
        // The tag's raw attribute set is carried under ATTRIBUTES_KEY and is handed on unchanged.
        AttributeSet2 attrSet = (AttributeSet2) attr.getAttribute(ModelUtil.ATTRIBUTES_KEY);
        XMLReader.addShapeChild(reader
                , XMLReader.getShapeData(reader)
                , attrSet
                );
        return ;
    }
}
