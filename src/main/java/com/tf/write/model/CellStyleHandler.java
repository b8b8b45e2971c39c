/*
 * On a cell-style tag, decodes the tag's XML attributes with reader.decodeCTMark and stores the
 * result via ModelUtil.setCTMark into the style or cell attributes being read.
 */
package com.tf.write.model;

public class CellStyleHandler extends TagHandler2 {

    public CellStyleHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void beginTag(XML.Tag tag, AttributeSet atts) {
        AttributeSet target = null;
        
        // A style being read takes precedence over a cell; outside both, the tag is ignored.
        if (reader._inStyle) {
            target = reader._styleAttr;            
        } else if(reader._inTc) {
            target = reader._cellAttr;
        }
        
        if(target != null) {
            AttributeSet2 ac = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
            ModelUtil.setCTMark(target, reader.decodeCTMark(ac));
        }
    }
    
    
}
