package com.tf.write.model;

/**
 * w:spacing. In a paragraph (or paragraph style): the space before and after (w:before,
 * w:after, twips) and the line spacing (w:line with w:line-rule). In run properties: the space
 * between characters (w:val, twips).
 */
public class ParagraphSpacingHandler extends TagHandler2 {

    public ParagraphSpacingHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        if (ModelUtil.getCurrentKey() == ModelUtil.CHARACTER_SPACING) {
            AttributeSet run = reader.currentAtt.getCharAttr();
            String val = (String) a.getAttribute(AttributeName.wVal);
            if (run != null && val != null) {
                run.addAttribute(ModelUtil.CHARACTER_SPACING, Integer.valueOf(reader.intValue(val)));
            }
            return;
        }
        AttributeSet target = reader.currentAtt.getParaAttr();
        if (target == null) {
            return;
        }
        String before = (String) a.getAttribute(AttributeName.wBefore);
        String after = (String) a.getAttribute(AttributeName.wAfter);
        String line = (String) a.getAttribute(AttributeName.wLine);
        if (before != null) {
            ModelUtil.setSpaceBefore(target, reader.intValue(before));
        }
        if (after != null) {
            ModelUtil.setSpaceAfter(target, reader.intValue(after));
        }
        if (line != null) {
            ModelUtil.setLineSpacing(target, reader.intValue(line),
                    (String) a.getAttribute(AttributeName.wLineRule));
        }
    }
}
