/*
 * On each start tag, sets the toggle in the current context's toggle attributes from the tag's val
 * attribute, whatever scope the reader is in.
 */
package com.tf.write.model;

public class ToggleHandler extends TagHandler
{
    final XMLReader reader;

    public ToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        
        super.startTag(tag, attr);
        TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String tagVal = (String) tagAttr.getAttribute(AttributeName.VAL);
        // Only exactly "off" turns the toggle off; an absent val or any other value, for example
        // "0", turns it on.
        if (tagVal != null && tagVal.equals("off")) {
            ModelUtil.setToggle(reader._cx.getToggleAttributes(), false);
        } else {
            ModelUtil.setToggle(reader._cx.getToggleAttributes(), true);
        }
    }

}
