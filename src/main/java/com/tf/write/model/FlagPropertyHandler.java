/*
 * Reads a flag element's val and color attributes and stores them as flag settings on the
 * attribute set chosen by the reader's current scope. The candidates are the section-visibility
 * run properties, the style being read, run properties inside a paragraph, or paragraph-mark
 * properties after a run end. Outside these scopes nothing is stored.
 */
package com.tf.write.model;

import com.tf.writefilter.xmlmodel.vml.ColorParser;

/**
 *    이 TagHandler는 formatting을 추가해서 처리한다. 
 */
class FlagPropertyHandler extends TagHandler2 {
    FlagPropertyHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attrs) {
        super.startTag(xmlTag, attrs);
               
        // Scopes are tested in order, so a style scope wins over the paragraph scopes below it.
        AttributeSet ds = null;

        // section visibility toggle property 일때
        if (this.reader.isInSectionVisibilityScope() 
        		&& this.reader.isInPropertyScope()) {
            ds = (Properties)this.reader._shapePropAttr.getAttribute(XML.Tag.RPR);
        
        } else if (this.reader.isInStyleScope()) {
            ds = this.reader._styleAttr;
        
        } else if (this.reader.isInParagraphScope() 
        		&& this.reader.isInRunPropertyScope()) {
            ds = this.reader._charAttr;
        
        } else if (this.reader.isInParagraphScope() 
        		&& this.reader._isRunEnd && this.reader.isInPropertyScope()) {
            ds = this.reader._paraBreakAttr;
        }
        
        if (ds != null) {
            AttributeSet2 attrs2 = (AttributeSet2)attrs.getAttribute(StyleAttributes.XML_ATTRIBUTES);
            String val = (String) attrs2.getValue(AttributeName.VAL);
            String cl = (String) attrs2.getValue(AttributeName.COLOR);

            // The flag is on only when val is present and differs from FLAG_VALUES[0]; a missing
            // val turns it off.
            if (val != null && (val == null || val.equals(StyleAttributes.FLAG_VALUES[0]) == false)) 
            	StyleAttributes.setFlag(ds, true);
            else 
            	StyleAttributes.setFlag(ds, false);
            
            if (val != null) {
                // The flag type is the position of val in FLAG_VALUES, as returned by the reader's
                // findIndex.
                StyleAttributes.setFlagType(ds, this.reader.findIndex(val, StyleAttributes.FLAG_VALUES));
            }
            if (cl != null)
                StyleAttributes.setFlagColor(ds, 
                	ColorParser.parse(cl));
        }
    }
}
