/*
 * Copies an element's value, east-Asian and bidirectional attributes onto the reader. They go to
 * its style attributes or its character attributes, depending on which one the reader is currently
 * determining.
 */
package com.tf.write.model;

/**
 * RunProperty, ParagraphProperty, TableProperty에서 정의된 스타일을 참조하여, 특정 값을 가져오는 핸들러.
 */
class StyleAttrCopyHandler extends TagHandler2 {
    
    final XMLReader reader;
    StyleAttrCopyHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        super.startElement(tag, set);
        
        AttributeSet2 attr = (AttributeSet2) set.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String style = (String) attr.getAttribute(AttributeName.wVal);
        String eastAsia = (String) attr.getAttribute(AttributeName.wFareast);
        String bidirection = (String) attr.getAttribute(AttributeName.wBidi);

        // Nothing is copied while inside numbering properties.
        if (reader._inNumPr == false) {
            // The style flag is tested first, so if both flags are set only the style attributes
            // receive the values.
            if (reader._determiningWhatStyle == true) {
                // Each attribute is copied only when present, so an absent one never overwrites a
                // value already stored.
                if (style != null) {
                    // The value attribute is stored under the LANGUAGE key, while the other two
                    // keep their own attribute names as keys.
                    reader._styleAttr.addAttribute(ModelUtil.LANGUAGE, style);
                }
                if (eastAsia != null) {
                    reader._styleAttr.addAttribute(AttributeName.wFareast, eastAsia);
                }
                if (bidirection != null) {
                    reader._styleAttr.addAttribute(AttributeName.wBidi, bidirection);
                }
            } else if (reader._determiningWhatCharacterStyle == true) {
                if (style != null) {
                    reader._charAttr.addAttribute(ModelUtil.LANGUAGE, style);
                }
                if (eastAsia != null) {
                    reader._charAttr.addAttribute(AttributeName.wFareast, eastAsia);
                }
                if (bidirection != null) {
                    reader._charAttr.addAttribute(AttributeName.wBidi, bidirection);
                }
            }
        }
    }
}
