/*
 * Maps the tag's val attribute, or its type attribute when val is absent, through the reader's
 * enum mapping. It stores the result as the enum value of the current context.
 */
package com.tf.write.model;

public class ValueSetHandler extends TagHandler2
{
    final XMLReader reader;

    public ValueSetHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String tagVal = (String) tagAttr.getAttribute(AttributeName.VAL);
        if (tagVal == null) {
            // w:tblLayout gives its word as w:type
            tagVal = (String) tagAttr.getAttribute(AttributeName.wType);
        }
        // With neither attribute present, nothing is set.
        if (tagVal != null) {
            AttributeSet cx = reader._cx.getEnumAttributes();
            ModelUtil.setEnumValue(cx, reader.mapEnum(tagVal));
        }
    }
}
