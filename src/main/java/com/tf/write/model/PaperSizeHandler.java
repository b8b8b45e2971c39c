/*
 * Reads the page width, height and orientation from a page-size element into the reader's page
 * size. Sizes go through the reader's twips conversion, and orientation through its enum
 * conversion.
 */
package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.ValueType;

/**
 * 문서의 Page 용지 규격 생성.
 */
public class PaperSizeHandler extends TagHandler2 {

    final XMLReader reader;

    public PaperSizeHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /** Get the size of paper and Orientation from <w:pgSz> */
    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        super.startElement(tag, set);

        // Outside section properties the element's attributes are ignored, though the superclass
        // start handling has already run.
        if (reader._inSectPr) {
            AttributeSet2 attr = (AttributeSet2) set.getAttribute(ModelUtil.XML_ATTRIBUTES);
            String width = (String)attr.getAttribute(AttributeName.wWidth);
            String height = (String)attr.getAttribute(AttributeName.wHeight);
            String orientStr = (String)attr.getAttribute(AttributeName.wOrient);
            // Size and orientation are set only when both width and height are present; a missing
            // orientation is still passed to the enum conversion.
            if (width != null && height != null) {
                reader._pageSize.setSize(reader._2twips(width), reader._2twips(height));
                reader._pageSize.setOrientation(reader._toEnum(orientStr, ValueType.ORIENT));
            } else if (reader._debug) {
                System.out.println("!paper size setting error");
            }
        }
    }

    @Override
    public void endElement(XML.Tag tag) {
        super.endElement(tag);
    }
}
