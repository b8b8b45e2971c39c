/*
 * While the reader is inside a font definition, copies the opening tag's val attribute onto
 * reader._fontAttr under the NAME key. Outside one, and at the closing tag, it does nothing more.
 */
package com.tf.write.model;

class FontAttrHandler2 extends TagHandler2 {

    final XMLReader reader;
    
    FontAttrHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        super.beginTag(t, attr);

        if (XMLReader.isInFont(reader)) {
            Object fontName = ((AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES)).getAttribute(AttributeName.wVal);
            this.reader._fontAttr.addAttribute(XML.Tag.NAME, fontName);
        }
    }

    @Override
    public void endTag(XML.Tag t){
    }

}
