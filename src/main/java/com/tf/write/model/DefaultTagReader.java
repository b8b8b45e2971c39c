package com.tf.write.model;

public class DefaultTagReader extends BlockTagHandler {

    final XMLReader reader8;


    public DefaultTagReader(XMLReader reader){
        super(reader);
        reader8 = reader;
    }


    // Passes a fresh attribute set on instead of the given one.
    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr ){
        // The tag's own attributes never reach BlockTagHandler; it always sees a new
        // AttributeSetWrapper.
        super.handleStartTag(tag, new AttributeSetWrapper());
    }
}
