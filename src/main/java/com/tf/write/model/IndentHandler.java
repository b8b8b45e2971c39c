/*
 * Copies the w:ind values into the paragraph attributes the reader is currently collecting,
 * parsing each with reader.intValue; nothing happens when there is no such set. Values go through
 * ModelUtil's indent setters, or in the case flagged below are stored raw under their own
 * attribute names.
 */
package com.tf.write.model;

/**
 * w:ind: the indents of a paragraph, a paragraph style or a list level, in twips: w:left,
 * w:right, w:first-line, and w:hanging as a negative first line indent.
 */
public class IndentHandler extends TagHandler2 {

    public IndentHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        AttributeSet target = reader.currentAtt.getParaAttr();
        if (target == null) {
            return;
        }
        String left = (String) a.getAttribute(AttributeName.wLeft);
        String right = (String) a.getAttribute(AttributeName.wRight);
        String firstLine = (String) a.getAttribute(AttributeName.wFirstLine);
        String hanging = (String) a.getAttribute(AttributeName.wHanging);
        // In that raw case, which needs reader._inFootnoteRi set and the target to be
        // reader._shapePropAttr itself, w:right is not kept at all.
        boolean level = reader._inFootnoteRi && target == reader._shapePropAttr;
        if (left != null) {
            if (level) {
                target.addAttribute(AttributeName.wLeft, Integer.valueOf(reader.intValue(left)));
            } else {
                ModelUtil.setIndent(target, reader.intValue(left));
            }
        }
        if (right != null && !level) {
            ModelUtil.setRightIndent(target, reader.intValue(right));
        }
        Integer first = null;
        // w:hanging wins over w:first-line and is negated, so w:hanging="360" gives a first line
        // indent of -360.
        if (hanging != null) {
            first = Integer.valueOf(-reader.intValue(hanging));
        } else if (firstLine != null) {
            first = Integer.valueOf(reader.intValue(firstLine));
        }
        if (first != null) {
            if (level) {
                target.addAttribute(AttributeName.wFirstLine, first);
            } else {
                ModelUtil.setFirstLineIndent(target, first.intValue());
            }
        }
    }
}
