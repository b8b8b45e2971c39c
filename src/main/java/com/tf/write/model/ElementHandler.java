package com.tf.write.model;

/**
 * The handler of an element that is a story of its own in the document (a header, a footer, a
 * text box's text): it opens a block like BlockTagHandler, which keeps the element's w:type.
 */
public class ElementHandler extends BlockTagHandler {

    public ElementHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        Object type = a != null ? a.getAttribute(AttributeName.wType) : null;
        if (type != null) {
            attributes.addAttribute(AttributeName.wType, type);
        }
        super.startTag(tag, attributes);
    }
}
