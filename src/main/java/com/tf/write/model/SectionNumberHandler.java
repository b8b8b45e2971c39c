package com.tf.write.model;

/**
 * Sets the starting number of page or line numbering, only while inside section properties.
 */
class SectionNumberHandler extends TagHandler2 {
    final XMLReader xmlReader;

    SectionNumberHandler(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet newattrs) {
        final AttributeSet2 attr = (AttributeSet2)newattrs.getAttribute(ModelUtil.ATTRIBUTES);
        final String v = (String)attr.getAttribute(AttributeName.wStart);
        if (xmlReader.sectAtt_flag && v != null) {
            // Page numbering is checked first. Without w:start the numbering goes on from the
            // section before; Integer.parseInt throws if w:start is not a decimal integer.
            if (xmlReader.is_pgNumType) {
                ModelUtil.getPageNumType(xmlReader._sectAttr).setStart(Integer.parseInt(v));
            } else if (xmlReader.is_lnNumType) {
                ModelUtil.getLineNumType(xmlReader._sectAttr).setStart(Integer.parseInt(v));
            }
        }
    }

    @Override
    public void endElement(XML.Tag tag) {
    }
}
