/*
 * Turns a document option on or off from a tag's wVal attribute, after the inherited start
 * handling.
 */
package com.tf.write.model;

public class OptionToggleHandler extends TagHandler2 {
    final XMLReader reader;
    
    public OptionToggleHandler(XMLReader aStack2)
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

        // Only the exact string "off" disables the option; a missing or any other value enables
        // it.
        if(wVal != null && wVal.equals("off"))
            ModelUtil.setOption(reader.getDocumentSettings().getOptionProperties(), false);
        else
            ModelUtil.setOption(reader.getDocumentSettings().getOptionProperties(), true);
    }
}
