package com.tf.write.model;

/**
 *    This handler is used for ignoring content
 * in not an important tag. 
 */
public class SkipTagHandler extends TagHandler2 {    

    final XMLReader reader;

    public SkipTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * Empty override, so the base beginTag is not run for this tag.
     */
    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
    }

}
