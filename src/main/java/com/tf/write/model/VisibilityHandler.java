/*
 * Sets the document's visibility property from a tag's wVal attribute when the tag starts; the
 * class adds no end-tag handling of its own.
 */
package com.tf.write.model;

public class VisibilityHandler extends TagHandler2 {
    final XMLReader reader;
    
    public VisibilityHandler(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
        AttributeSet2 attr1 = (AttributeSet2)anAtts.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String wVal = (String)attr1.getAttribute(AttributeName.wVal);

        if(wVal != null) {
            if(wVal == "on")
                ModelUtil.setVisible(reader.getDocumentSettings().getVisibilityProperties(), true);
            else
            if(wVal == "off")
                ModelUtil.setVisible(reader.getDocumentSettings().getVisibilityProperties(), false);
        } else {
            // A tag with no wVal means visible.
            ModelUtil.setVisible(reader.getDocumentSettings().getVisibilityProperties(), true);
        }
    }
}
