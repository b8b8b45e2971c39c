/*
 * Stores a language-to-charset pair, taken from a tag's w:lang and w:val, into the document's
 * charset table.
 */
package com.tf.write.model;

public class PropertyValueHandler extends TagHandler2{

    final XMLReader reader;
    public PropertyValueHandler(XMLReader reader){
        super(reader);
        this.reader = reader;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet atts) {
        AttributeSet2 gatts = (AttributeSet2)atts.getAttribute(ModelUtil.XML_ATTRIBUTES);

        String lang = (String)gatts.getAttribute(AttributeName.wLang);
        String charSet = (String)gatts.getAttribute(AttributeName.wVal);

        // Both attributes must be present; if either is missing, the tag adds nothing.
        if(charSet!=null && lang!=null) {
            ModelUtil.putCharset(reader._docAttr.getCharsets(), lang, charSet);
        }
    }

}
