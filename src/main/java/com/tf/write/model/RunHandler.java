/*
 * On each run tag, passes the tag's XML attribute set to reader.onBeginRun, with both numeric
 * arguments set to zero.
 */
package com.tf.write.model;

public class RunHandler extends TagHandler2 {

    public RunHandler(XMLReader reader) {
        super(reader);
    }
    
    @Override
    public void beginTag(XML.Tag tag, AttributeSet atts) {
        AttributeSet2 rsidAtts = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
        reader.onBeginRun(rsidAtts, 0, 0);
    }
    
}
