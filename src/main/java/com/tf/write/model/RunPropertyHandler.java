/*
 * Stores the tag's val attribute under the run-property key on the attribute set the reader is
 * building. That is footnote run properties, style, paragraph-break properties or run properties.
 * Inside a run, ruby text or ruby base attributes take the value instead.
 */
package com.tf.write.model;

class RunPropertyHandler extends TagHandler2
{
    final XMLReader reader;

    RunPropertyHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        super.startTag(tag, attr);
        AttributeSet   tgt = null;
        if(reader._inFootnoteRi && reader._inRPr){
            tgt = (Properties) reader._shapePropAttr.getAttribute(XML.Tag.RPR);
        } else if(reader._inStyle && reader._inRPr) {
            tgt = reader._styleAttr;
        } else if(reader._inPara && reader._inPPRPr) {
            tgt = reader._paraBreakAttr;
        } else if(reader._inPara && reader._inRun) {
            // first assume run props. override these by
            // special causes below
            tgt = reader._charAttr;
            // Ruby text is checked before ruby base.
            if(reader.isInW_rt()) {
                tgt = reader._rubyText.getAttributes();
            } else if(reader.isInW_rubyBase()) {
                tgt = reader._rubyBase.getAttributes();
            }
        }

        if(tgt != null) {
            TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
            String tagVal = (String) tagAttr.getAttribute(AttributeName.VAL);
            tgt.addAttribute(XML.Tag.RUN_PROPERTY, tagVal);
        }
    }
}
