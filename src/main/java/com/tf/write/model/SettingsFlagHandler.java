package com.tf.write.model;

/**
 * An on/off document setting kept as a flag of the settings: w:val "off" clears it, any other
 * value or none sets it.
 */
public class SettingsFlagHandler extends TagHandler2
{
    final XMLReader reader;

    public SettingsFlagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        super.startTag(tag, attr);
        TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String tagVal = (String) tagAttr.getAttribute(AttributeName.VAL);
        // Only the exact "off" clears the flag; a missing or any other value sets it.
        if (tagVal != null && tagVal.equals("off")) {
            ModelUtil.setFlag(reader._cx.getToggleAttributes(), false);
        } else {
            ModelUtil.setFlag(reader._cx.getToggleAttributes(), true);
        }
    }    
}
