/*
 * Sets a toggle flag from a tag's wVal on either style or paragraph attributes.
 */
package com.tf.write.model;

class ToggleFlagHandler2 extends TagHandler2 {
    final XMLReader reader;
    
    ToggleFlagHandler2(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
        AttributeSet target = null;
        AttributeSet2 attr1 = (AttributeSet2)anAtts.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String wVal = (String)attr1.getAttribute(AttributeName.wVal);
        // Style attributes take priority; paragraph attributes are chosen only inside both a cell
        // and a row, and otherwise nothing changes.
        if(reader.isUnderStyle())
            target = reader._styleAttr;
        else
        if(reader.isUnderCell() && reader.isUnderRow())
            target = reader._paraAttr;
        if(target == null)
            return;
        // A missing value or "on" sets the flag, "off" clears it, and any other value leaves it
        // unchanged.
        if(wVal == null || wVal.equals("on"))
            ModelUtil.setToggleFlag(target, true);
        else
        if(wVal.equals("off"))
            ModelUtil.setToggleFlag(target, false);
    }
}
