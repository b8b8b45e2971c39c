package com.tf.write.model;

/**
 * The width of a cell (w:tcW): kept on the cell, or on the table style being read, as the reader
 * gives widths (twips, minus for "pct"). The base startElement is not called.
 */
public class NoOpHandler5 extends TagHandler2 {
    final XMLReader xmlReader;

    public NoOpHandler5(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag t, AttributeSet attrs) {
        AttributeSet target = XMLReader.isInStyle(xmlReader) ? xmlReader._styleAttr : xmlReader._cellAttr;
        if (target != null) {
            ModelUtil.applyValue(target, XMLReader.getWidthValue(xmlReader, (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES)));
        }
    }
}
