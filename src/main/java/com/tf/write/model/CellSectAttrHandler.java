/*
 * Reads the integer value attribute of the current tag and stores it on the cell or section
 * attribute set the reader is building, choosing the target from the reader's position.
 * ModelUtil.FALLBACK_VALUE is passed as the default to parseIntValue.
 */
package com.tf.write.model;

public class CellSectAttrHandler extends TagHandler2 {
    final XMLReader reader;

    public CellSectAttrHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void apply(XML.Tag e, AttributeSet attrs) {

        AttributeSet a = null;
        
        // The checks run in order, so a style context wins over cell and section, and inside a
        // style only the target is picked with no value parsed or stored.
        if (XMLReader.isInStyle(reader))
            a = reader._styleAttr;
        else if (XMLReader.isInCell(reader)) {
            a = reader._cellAttr;
            // The tag's own XML attributes are nested under ModelUtil.ATTRIBUTES in the handler's
            // attribute set.
            AttributeSet2 pattrs = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES);
            String alignString = (String) pattrs.getAttribute(AttributeName.wVal);
            ModelUtil.setCellValue(a, XMLReader.parseIntValue(reader, alignString, ModelUtil.FALLBACK_VALUE));
        }
        else if (XMLReader.isInSectPr(reader)) {
            a = reader._sectAttr;
            AttributeSet2 pattrs = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES);
            String alignString = (String) pattrs.getAttribute(AttributeName.wVal);
            ModelUtil.setSectionValue(a, XMLReader.parseIntValue(reader, alignString, ModelUtil.FALLBACK_VALUE));
        }
    }

}
