package com.tf.write.model;

public class SectionTypeHandler extends TagHandler2 {

    final XMLReader reader;
    public SectionTypeHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        super.startElement(tag, set);
        AttributeSet2 attr = (AttributeSet2) set.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String typeStr = (String) attr.getAttribute(AttributeName.wVal);

        // The raw value is stored first. "continuous" gives a continuous break; any other value,
        // a missing one included, gives a page break.
        reader._sectAttr.addAttribute(tag, typeStr);

        // 23 인 경우와 그 외의 경우에 따라 구역 나누기 값을 정한다.
        if ("continuous".equals(typeStr)) {
            reader._sectAttr.addAttribute(XML.Tag.sectionBreak, ListUtil.createContinuousBreak(reader._context));
        } else {
            reader._sectAttr.addAttribute(XML.Tag.sectionBreak, ListUtil.createPageBreak(reader._context));
        }

    }
}
