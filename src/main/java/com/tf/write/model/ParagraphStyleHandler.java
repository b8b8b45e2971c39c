package com.tf.write.model;

/**
 * w:pStyle: the paragraph (or the paragraph style of a list level) takes the paragraph style of
 * the w:val id; its attributes then resolve through that style. The id is kept under the tag.
 */
public class ParagraphStyleHandler extends TagHandler2 {

    public ParagraphStyleHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String id = XMLReader.resolveStyleValue(reader, (String) a.getAttribute(AttributeName.wVal));
        AttributeSet target = reader.currentAtt.getParaAttr();
        if (id == null || target == null) {
            return;
        }
        target.addAttribute(tag, id);
        if (!reader._inStyle) {
            Properties style = reader._context.getStyle(ModelUtil.createStyleKey("paragraph", id));
            if (style != null) {
                target.setResolveParent(style);
            }
        }
    }
}
