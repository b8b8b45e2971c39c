/*
 * After base tag handling, and only inside a run, flags the run's character attributes as a
 * special character and adds XMLDocument.SPECIAL_CHAR to the reader's content.
 */
package com.tf.write.model;

class CharStyleHandler extends TagHandler2 {
    
    CharStyleHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void beginTag(XML.Tag tag, AttributeSet atts) {
        super.beginTag(tag, atts);
        
        if (reader._inRun) {
            ModelUtil.setSpecialChar(reader._charAttr, true);
            reader.addContent(XMLDocument.SPECIAL_CHAR, 0, 1);
        }
    }
    
}
