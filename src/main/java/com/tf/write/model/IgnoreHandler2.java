/*
 * Swallows a tag: the start override is empty, so the inherited start handling never runs.
 */
package com.tf.write.model;

public class IgnoreHandler2 extends TagHandler2 {
    final XMLReader reader;
    
    public IgnoreHandler2(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
    }
}
