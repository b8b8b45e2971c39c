/*
 * Builds a TablePosition from a table-position element's distance, anchor, base and position
 * attributes. It is stored on the style being read, or inside a table on the table attributes;
 * elsewhere the element is ignored. Measures go through the reader's parseMeasure, and keyword
 * values become indexes through findIndex.
 */
package com.tf.write.model;

public class TablePropertiesHandler extends TagHandler2 {
    public TablePropertiesHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attrs) {
        AttributeSet tableProp = null;
        // Style scope takes precedence over table scope.
        if (this.reader.isInStyleScope()) 
            tableProp = this.reader._styleAttr;
        else if (this.reader.isInTableSCope()) 
            tableProp = this.reader._tableAttr;
        
        if (tableProp != null) {

            AttributeSet2 attrs2 = (AttributeSet2) attrs.getAttribute(StyleAttributes.XML_ATTRIBUTES);

            String top = (String) 
                attrs2.getValue(AttributeName.TOP_DISTANCE);
            
            String bottom = (String) 
                attrs2.getValue(AttributeName.BOTTOM_DISTANCE);
            
            String left = (String) 
                attrs2.getValue(AttributeName.LEFT_DISTANCE);
            
            String right = (String) 
                attrs2.getValue(AttributeName.RIGHT_DISTANCE);
            
            String vas = (String) 
                attrs2.getValue(AttributeName.VERTICAL_ANCHOR);
            
            String has = (String) 
                attrs2.getValue(AttributeName.HORIZONTAL_ANCHOR);
            
            String vb = (String) 
                attrs2.getValue(AttributeName.VERTICAL_BASE);
            
            String vr = (String) 
                attrs2.getValue(AttributeName.VERTICAL_POSITION);
            
            String hb = (String) 
                attrs2.getValue(AttributeName.HORIZONTAL_BASE);
            
            String hr = (String) 
                attrs2.getValue(AttributeName.HORIZONTAL_POSITION);
            
            TablePosition tDS = new TablePosition();
            // Margin slots are ordered 0 top, 1 bottom, 2 left, 3 right; a missing distance is
            // passed to parseMeasure as null.
            tDS.setMargin(0, this.reader.parseMeasure(top));
            tDS.setMargin(1, this.reader.parseMeasure(bottom));
            tDS.setMargin(2, this.reader.parseMeasure(left));
            tDS.setMargin(3, this.reader.parseMeasure(right));
            
            // Both anchors are looked up in ANCHORS and the vertical base in ALIGNMENTS even when
            // the attribute is absent, so the result for null depends on findIndex.
            tDS.setVerticalAnchor(this.reader.findIndex(vas, TablePosition.ANCHORS));
            tDS.setHorizontalAnchor(this.reader.findIndex(has, TablePosition.ANCHORS));
            tDS.setVerticalBase(this.reader.findIndex(vb, TablePosition.ALIGNMENTS));
            // Vertical position, horizontal base and horizontal position are set only when
            // present; otherwise TablePosition keeps its own values. Positions are passed with
            // true as the second argument.
            if (vr != null) {
                tDS.setVerticalPosition(this.reader.parseMeasure(vr), true);
            }
            if (hb != null) {
                tDS.setHorizontalBase(this.reader.findIndex(hb, TablePosition.ALIGNMENTS));
            }
            if (hr != null) {
                tDS.setHorizontalPosition(this.reader.parseMeasure(hr), true);
            }

            StyleAttributes.setTablePosition(tableProp, tDS);
        }
    }
}
