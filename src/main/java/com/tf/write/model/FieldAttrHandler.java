/*
 * Reads the tag's wVal attribute, decodes it with reader.decodeBase64, and stores it as field data
 * on whichever attribute set the reader's current state selects.
 */
package com.tf.write.model;

class FieldAttrHandler extends TagHandler2 {

    FieldAttrHandler(XMLReader reader) {
        super(reader);
    }
    
    @Override
    public void beginTag(XML.Tag tag, AttributeSet atts) {
        super.beginTag(tag, atts);
        
        AttributeSet target = null;
        
        // The first matching case wins: a field in the body, then a style in the body, then run
        // properties inside paragraph properties, then run properties in a run, where ruby text or
        // ruby base attributes replace the run's own.
        if (reader.inField && reader.inBody) {
            target = reader._em.getAttributes(XML.Tag.FIELD);
        } else if (reader._inStyle && reader.inBody) {
            target = reader._styleAttr;
        } else if (reader._inRPr && reader._inPPr) {
            target = reader._paraBreakAttr;
        } else if (reader._inRPr && reader._inRun) {
            target = reader._charAttr;
            if (reader.isInW_rt()) {
                target = reader._rubyText.getAttributes();
            } else if (reader.isInW_rubyBase()) {
                target = reader._rubyBase.getAttributes();
            }            
        }
        
        // A pending fldReset overrides every case above and sends the data to the run's character
        // attributes.
        if (reader.fldReset != null) {
            target = reader._charAttr;
        }
        
        if (target != null) {
            AttributeSet2 attrwval = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
            String val = (String) attrwval.getAttribute(AttributeName.wVal);
            ModelUtil.setFieldData(target, reader.decodeBase64(val));
        }
    }
}
