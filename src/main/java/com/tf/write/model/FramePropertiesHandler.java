package com.tf.write.model;

/**
 * w:framePr: the frame of a paragraph or a paragraph style, its attributes kept as read in a
 * FrameProperties under ModelUtil.FRAME_PROPERTIES.
 */
public class FramePropertiesHandler extends TagHandler2 {

    /** the attributes of w:framePr, in the order FrameProperties takes them */
    public static final AttributeName[] ATTRIBUTES = {AttributeName.wDropCap, AttributeName.wLines,
        AttributeName.wWidth, AttributeName.wHeight, AttributeName.wVSpace, AttributeName.wHSpace, AttributeName.wWrap,
        AttributeName.wHAnchor, AttributeName.wVAnchor, AttributeName.wX, AttributeName.wXAlign, AttributeName.wY,
        AttributeName.wYAlign, AttributeName.wHRule, AttributeName.wAnchorLock};

    public FramePropertiesHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        AttributeSet target = reader.currentAtt.getParaAttr();
        if (target == null || a == null) {
            return;
        }
        Object[] v = new Object[ATTRIBUTES.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = a.getAttribute(ATTRIBUTES[i]);
        }
        target.addAttribute(ModelUtil.FRAME_PROPERTIES, new FrameProperties(v[0], v[1], v[2], v[3], v[4], v[5], v[6],
                v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14]));
    }
}
