/*
 * Sets the primary flag, clearing the alternate one, on whichever attribute set the reader is
 * building, according to the tag's val attribute.
 */
package com.tf.write.model;

class FlagHandler extends TagHandler2
{
    final XMLReader reader;

    FlagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        super.startTag(tag, attr);
        TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String tagVal = (String) tagAttr.getAttribute(AttributeName.VAL);
        AttributeSet tgt = null;
        // The order of checks sets precedence: footnote run properties, then style, then run, then
        // paragraph-break run properties. The first match wins.
        if(reader._inFootnoteRi && reader._inRPr){
            tgt = (Properties) reader._shapePropAttr.getAttribute(XML.Tag.RPR);
        } else if(reader._inStyle) {
            tgt = reader._styleAttr;
        } else if(reader._inPara && reader._inRun) {
            tgt = reader._charAttr;
        } else if(reader._inPara && reader._inPPRPr && reader._inRPr) {
            tgt = reader._paraBreakAttr;
        }
        if(tgt != null) {
            // need to have the absence of a value imply the flag is set "on"
            if(tagVal == null || !tagVal.equals("off")) {
                // Any value other than exactly "off", for example "0", counts as on.
                ModelUtil.setPrimaryFlag(tgt, true);
                ModelUtil.setAlternateFlag(tgt, false);
            } else {
                // Turning the flag off leaves the alternate flag untouched.
                ModelUtil.setPrimaryFlag(tgt, false);
            }
        }
    }

}
