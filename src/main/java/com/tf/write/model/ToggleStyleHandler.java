/*
 * Sets an on/off style toggle from a tag's val attribute on the attribute set the reader is
 * currently filling.
 */
package com.tf.write.model;

class ToggleStyleHandler extends TagHandler2 {
    final XMLReader reader;
    ToggleStyleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(XML.Tag xmlNdETag, AttributeSet attributes) {
        super.startTag(xmlNdETag, attributes);

        AttributeSet attrSet = null;
        String wVal = (String)((AttributeSet2)attributes.getAttribute(ModelUtil.TAG_ATTRIBUTES)).getAttribute(AttributeName.wVal);
        // The first match wins: footnote run properties go to the shape properties, then a style,
        // then a run inside a paragraph, then the paragraph mark's run properties; otherwise
        // nothing is set.
        if(XMLReader.isInFootnoteRi(reader) && XMLReader.isInRPr(reader)) {
            attrSet = (Properties)XMLReader.getShapeProperties(reader).get(XML.Tag.PROPERTIES);
        } else if(XMLReader.isInStyle(reader)) {
            attrSet = reader._styleAttr;
        } else if(XMLReader.isInPara(reader) && XMLReader.isInRun(reader)) {
            attrSet = reader._charAttr;
        } else if(XMLReader.isInPara(reader) && XMLReader.isInPPr(reader) && XMLReader.isInRPr(reader)) {
            attrSet = reader._paraBreakAttr;
        }

        if(attrSet != null) {
            // a missing value counts as "on"
            if(wVal == null || wVal.equals("on")) {
                ModelUtil.setToggle(attrSet, true);
            } else if(wVal.equals("off")) {
                ModelUtil.setToggle(attrSet, false);
            }
        }
    }
}
