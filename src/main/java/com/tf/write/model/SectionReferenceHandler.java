/*
 * Records an element's val as a header or footer reference on the reader's section attributes.
 * This happens only inside a section scope that is a header or footer section; the end tag is
 * ignored.
 */
package com.tf.write.model;

class SectionReferenceHandler extends TagHandler2 {
    SectionReferenceHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attrs) {
       
        // val is passed to addReference unchanged, null included.
        String val = (String)((AttributeSet2)attrs.getAttribute(StyleAttributes.XML_ATTRIBUTES)).getValue(AttributeName.VAL);
        if (this.reader.isInSectionScope()) {            
            if (this.reader.isInHeaderSection()) 
                StyleAttributes.getHeaderReferences(this.reader._sectAttr).addReference(val);
            
            else if (this.reader.isInFooterSection()) 
                StyleAttributes.getFooterReferences(this.reader._sectAttr).addReference(val);        
        }
    }

    @Override
    public void endTag(XML.Tag xmlTag) {}
}
