package com.tf.write.model;

class FieldAttrHandler extends TagHandler2 {

    FieldAttrHandler(XMLReader reader) {
        super(reader);
    }
    
    @Override
    public void beginTag(XML.Tag tag, AttributeSet atts) {
        super.beginTag(tag, atts);
        
        AttributeSet target = null;
        
        if (_parsingField && _parsingDocument) {
            target = (FieldAttributeSet) _em.getAttributes(XML.Tag.FIELD);
        } else if (_parsingStyle && _parsingDocument) {
            target = _styleAttr;
        } else if (_parsingField2 && _parsingParaBreak) {
            target = _paraBreakAttr;
        } else if (_parsingField2 && _parsingContent) {
            target = _charAttr;
            // Inside w:rt or a ruby base, the data goes to those nested attribute holders instead.
            if (isInW_rt()) {
                target = _rtAttr.getAttributes();
            } else if (isInW_rubyBase()) {
                target = _ruby_rubyBase.getAttributes();
            }            
        }
        
        // An active _fieldInfo overrides every choice above with _charAttr.
        if (_fieldInfo != null) {
            target = _charAttr;
        }
        
        if (target != null) {
            // The w:val attribute carries base64 text, and the decoded data is stored as field
            // data.
            AttributeSet2 attrwval = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
            String val = (String) attrwval.getAttribute(AttributeName.wVal);
            ModelUtil.setFieldData(target, decodeBase64(val));
        }
    }
}
