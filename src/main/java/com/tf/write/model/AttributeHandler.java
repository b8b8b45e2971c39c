/*
 * Reads the tag's val attribute, maps it through the reader's enum mapping and stores it as an
 * enum attribute on the style or table-row attributes the reader is building.
 */
package com.tf.write.model;

public class AttributeHandler extends TagHandler2
{
    final XMLReader reader;


    public AttributeHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        AttributeSet tgt = null;
        // Style scope wins when both flags are set; outside both scopes the tag is ignored.
        if(reader._inStyle) tgt = reader._styleAttr;
        else if(reader._inTrPr) tgt = reader._rowAttr;
        if(tgt != null) {
            TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
            String tagVal = (String) tagAttr.getAttribute(AttributeName.VAL);
            ModelUtil.setEnumAttribute(tgt, reader.mapEnum(tagVal));
        }
    }

}
