/*
 * Marks the reader as inside a nested fragment between a tag's start and end; the flag is a
 * boolean, so the first end tag clears it.
 */
package com.tf.write.model;

/**
 * Flags a nested fragment while its tag is open.
 */
class NestedFlagHandler4 extends TagHandler2 {
    
    final XMLReader reader;
    
    NestedFlagHandler4(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet atts)
    {
        super.onStartTag(tag, atts);
        reader.setNestedFragment(true);
    }

    @Override
    public void onEndTag(XML.Tag tag)
    {
        reader.setNestedFragment(false);
    }
}
