package com.tf.write.model;

public class FlagScopeHandler extends TagHandler2
{
    final XMLReader reader;

    public FlagScopeHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        // the flag is set while the element is open
        reader.setInScope(true);
    
    }

    @Override
    public void endTag(final XML.Tag tag) {
        // unset the flag
        reader.setInScope(false);
    
    }

}
