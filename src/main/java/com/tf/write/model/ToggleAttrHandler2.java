/*
 * Sets a toggle on the attribute set matching the reader's position: off only when the tag's value
 * is exactly "off", on otherwise, including when the value is missing.
 */
package com.tf.write.model;

/** Handles an on/off toggle tag; the value "off" turns the toggle off.
 */
public class ToggleAttrHandler2
        extends TagHandler2 {
    final XMLReader reader;

    public ToggleAttrHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /** Adds the toggle to the appropriate attribute set. */
    @Override
    public void apply(XML.Tag e, AttributeSet attrs) {
        super.apply(e, attrs);
        
        AttributeSet target = null;
        // Order matters: a style with paragraph properties, then run properties in a run, then the
        // paragraph mark's run properties, then plain paragraph properties; the paragraph-mark
        // test must come before the plain paragraph test because both match inside paragraph
        // properties.
        if (XMLReader.isInStyle(reader)
                && XMLReader.isInPPr(reader)) {
            target = reader._styleAttr;
        } else if (XMLReader.isInRun(reader)
                && XMLReader.isInRPr(reader)) {
            target = reader._charAttr;
        } else if (XMLReader.isInPara(reader)
                && XMLReader.isInPPr(reader)
                && XMLReader.isInRPr(reader)) {
            target = reader._paraBreakAttr;
        } else if (XMLReader.isInPara(reader)
                && XMLReader.isInPPr(reader)) {
            target = reader._paraAttr;
        }

        // With no matching context target stays null and the tag changes nothing.
        if (target != null) {
            AttributeSet2 pattrs = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES);
            String value = (String) pattrs.getAttribute(AttributeName.wVal);

            // Only lowercase "off" turns the toggle off; values such as "false" or "0" turn it on.
            if (value != null && value.equals("off")) {
                ModelUtil.setToggle(target, false);
            } else {
                ModelUtil.setToggle(target, true);
            }
        }
    }
}
