/*
 * Tracks when parsing is inside a table row and gives each row fresh attributes. When the row
 * ends, it emits a generated cell and paragraph and then closes the row.
 */
package com.tf.write.model;

/**
 * Handles a table row tag; at its end adds a cell holding a paragraph.
 */
public class RowTagHandler extends BlockTagHandler
{
    final XMLReader reader7;
    
    public RowTagHandler(XMLReader aStack2)
    {
        super(aStack2);
        reader7 = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag aTag, AttributeSet anAtts) {
        reader7.setUnderRow(true);
        reader7._rowAttr = new AttributeSetWrapper();
        // The caller's attributes are not used; the base handler gets the new set that the reader
        // keeps as its row attributes.
        super.onStartTag(aTag, reader7._rowAttr);
    }

    @Override
    public void onEndTag(XML.Tag aTag) {
        reader7.setUnderRow(false);
        reader7._cellAttr = new AttributeSetWrapper();
        reader7._paraAttr = new PPAttributesSet();
        reader7._paraAttr.addAttribute(ModelUtil.ROW_FRAGMENT, reader7.getRowFragmentAttrs());
        // Opens cell then paragraph, and later closes paragraph, cell, then row, so the generated
        // tags stay nested inside the row.
        super.onStartTag(XML.Tag.TABLE_CELL, reader7._cellAttr);
        super.onStartTag(XML.Tag.PARAGRAPH, reader7._paraAttr);
        reader7._cellAttr.addAttribute("runtype", new Integer(7));
        // Runs after the row flag is cleared; one unit of cell content is added only while the
        // reader still reports being under a cell.
        if (reader7.isUnderCell())
            reader7.addContent(XMLDocument.CELL_CONTENT, 0, 1, true);
        super.onEndTag(XML.Tag.PARAGRAPH);
        super.onEndTag(XML.Tag.TABLE_CELL);
        super.onEndTag(aTag);
    }
}
