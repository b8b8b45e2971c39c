/*
 * Sets or clears the toggle flag on the attribute set the reader is filling. The candidates are
 * checked in order: shape run properties when isInFootnoteRi and isInRPr hold, then the style,
 * then the run's character attributes, then the paragraph-mark attributes. "off" clears the flag;
 * any other value, or none, sets it. Outside all four contexts nothing changes.
 */
package com.tf.write.model;

class HighlightHandler extends TagHandler2 {
    final XMLReader reader;

    HighlightHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag wIndex, TagAttributes attr) {
        super.startElement(wIndex, attr);
        AttributeSet2 attrSet2 = (AttributeSet2) attr.getAttribute(ModelUtil.ATTRIBUTES_KEY);
        String value = (String) attrSet2.getAttribute(AttributeName.wVal);
        TagAttributes target = null;
        if (XMLReader.isInFootnoteRi(reader) && XMLReader.isInRPr(reader) )
            target = XMLReader.getShapeProperties(reader).lookup(XML.Tag.RUN_PROPERTIES);
        else if (XMLReader.isInStyle(reader) )
            target = reader._styleAttr;
        else if (XMLReader.isInPara(reader) && XMLReader.isInRun(reader) )
            target = reader._charAttr;
        else if (XMLReader.isInPara(reader) && XMLReader.isInPPr(reader)
                && XMLReader.isInRPr(reader) )
            target = reader._paraBreakAttr;
        if (target != null) {
            if (value != null && value.equals("off"))
                ModelUtil.setToggleFlag(target, false);
            else
                ModelUtil.setToggleFlag(target, true);
        }

    }
}
