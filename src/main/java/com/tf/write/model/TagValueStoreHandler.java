package com.tf.write.model;

/**
 * Stores the 'val' attribute of a tag on the reader's attribute stack.
 */
public class TagValueStoreHandler extends TagHandler2 {

    final XMLReader reader;
    
    public TagValueStoreHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
   
    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        super.beginTag(t, attr);

        String value = (String) ((AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES)).getAttribute(AttributeName.wVal);
        // The value is stored under the tag itself. A missing val attribute passes null.
        XMLReader.getShapeProperties(reader).put(t, value);
    }
    
}
