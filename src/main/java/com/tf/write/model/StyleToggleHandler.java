/*
 * Sets a style toggle from the tag's val attribute. Inside a style it goes on the style
 * attributes, inside a paragraph's properties on the paragraph attributes.
 */
package com.tf.write.model;

class StyleToggleHandler extends TagHandler2
{
    final XMLReader reader;

    StyleToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        AttributeSet tgt = null;
        TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String tagVal = (String) tagAttr.getAttribute(AttributeName.VAL);
        if(reader._inStyle) tgt = reader._styleAttr;
        else if(reader._inPPr && reader._inPara) tgt = reader._paraAttr;
        if(tgt != null) {
            // An absent val or "on" sets true and "off" sets false. Any other value, such as
            // "true", leaves the toggle unchanged.
            if(tagVal == null || tagVal.equals("on")) {
                ModelUtil.setStyleToggle(tgt, true);
            } else if(tagVal.equals("off")) {
                ModelUtil.setStyleToggle(tgt, false);
            }
        }
    }

}
