/*
 * Builds one table row as markup from a RowProperties value and inserts it as a UTF-8 fragment.
 * The insert base class gets the tbl tag as its tag list and tr as its tag. appendRowXml writes
 * the row properties first. It then writes one cell per cell index, each with a width, an optional
 * span, vertical merge and borders, shading, and one empty paragraph. actionPerformed only
 * delegates to the base action, so a row is inserted only when appendRowXml is called.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

import com.tf.write.debug.Debug;

/**
 * Inserts a table row, given as a WordprocessingML fragment, into a table.
 */
public class InsertCellAction extends DocumentInsertAction {

    //////////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////////
    private DocumentEditor target = null;
    private static XML.Tag[] tags = new XML.Tag[] {XML.Tag.tbl};

    //////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////
    /**
     * Create a new instance.
     */
    public InsertCellAction() {
        super("insert-cell-action", tags, XML.Tag.tr);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {       
        super.actionPerformed(e);
        
    }

    /**
     * Builds a <w:tr> fragment from the given row's properties and inserts it.
     * @param row
     */
    public void appendRowXml(final RowProperties row) {
        final StringBuffer fragment= new StringBuffer();
        fragment.append("<?StartFragment?>");

        fragment.append("<w:tr>");
            // 1. inserting <w:trPr>attirbute defitinition
            fragment.append("<w:trPr>");
            // gridBefore is written only when positive, so zero leaves the element out.
            if (row.getGridBefore() > 0) {
                fragment.append("<w:gridBefore w:val=\"" + row.getGridBefore() +"\"/>");
            }
            // wBefore needs both a width object and a type above 0. A null width, or a type of 0
            // or less, leaves it out. A width of value 500 becomes w:w="500" plus the name from
            // getTypeName.
            if (row.getWBefore() != null && row.getWBefore().type > 0) {
                    fragment.append("<w:wBefore w:w=\""+ row.getWBefore().getValue()
                                        + "\" w:type=\"" + row.getWBefore().getTypeName()+"\"/>");
            }
            // gridAfter follows the same rule as gridBefore: only positive counts are written.
            if (row.getGridAfter() > 0) {
                fragment.append("<w:gridAfter w:val=\"" + row.getGridAfter() +"\"/>");
            }

            // wAfter uses the same null and type checks as wBefore.
            if (row.getWAfter() != null && row.getWAfter().type > 0) {
                fragment.append("<w:wAfter w:w=\""+ row.getWAfter().getValue()
                                    + "\" w:type=\""+ row.getWAfter().getTypeName()+"\"/>");
            }

            // Row height is always written, including a height of zero.
            fragment.append("<w:trHeight w:val=\""+ row.getHeight() +"\" />");
            fragment.append("</w:trPr>");
        
            // 2. inserting <w:tc>
            for(int i = 0;i <row.getCellCount();i++) {
                final WidthProperties cell = row.getCell(i);
                fragment.append("<w:tc>");

                // 2.1 inserting attributes of <w:tc>
                fragment.append("<w:tcPr>");
                    // Cell width is always written from the cell's value and type name.
                    fragment.append("<w:tcW w:w=\"" + cell.getValue()+"\" "
                                        + "w:type=\"" + cell.getTypeName()+ "\" />");
                
                    // getAttr holds the horizontal span here. A span of 1 or less writes nothing,
                    // and a span of 3 writes gridSpan with val 3.
                    if (cell.getAttr() > 1) {// default gridSpan is 1.
                        fragment.append("<w:gridSpan w:val=\"" + cell.getAttr() + "\"/>");
                    }
                    
                    // getIndex picks the vertical merge form. Index 1 writes vmerge with the
                    // second entry of restartModes as its value, and index 0 writes vmerge with no
                    // attribute. Any other index writes no vmerge.
                    if (cell.getIndex() == 1) {
                        fragment.append("<w:vmerge  w:val=\"" 
                                            + WidthProperties.restartModes[1]
                                            + "\"/>");
                    } else if (cell.getIndex() == 0) {
                        fragment.append("<w:vmerge/>");// no attribute
                    }
                    
                    // border
                    if(cell.getBorders() != null) {
                        // Borders are read by position: 0 top, 1 left, 2 bottom, 3 right, 4
                        // insideH, 5 insideV, 6 tl2br, 7 tr2bl. Null entries are skipped.
                        final BorderStyle[] borders = cell.getBorders();
                        fragment.append("<w:tcBorders>");
                        // An array with fewer than eight entries ends in
                        // ArrayIndexOutOfBoundsException. The borders written before that point
                        // stay in the fragment, and tcBorders is still closed below.
                        try {
                            if(borders[0] != null) {
                                appendBorder(fragment, borders[0], "top");
                            }
                            if(borders[1] != null) {
                                appendBorder(fragment, borders[1], "left");
                            }
                            if(borders[2] != null) {
                                appendBorder(fragment, borders[2], "bottom");
                            }
                            if(borders[3] != null) {
                                appendBorder(fragment, borders[3], "right");
                            }
                            if(borders[4] != null) {
                                appendBorder(fragment, borders[4], "insideH");
                            }
                            if(borders[5] != null) {
                                appendBorder(fragment, borders[5], "insideV");
                            }
                            if(borders[6] != null) {
                                appendBorder(fragment, borders[6], "tl2br");
                            }
                            if(borders[7] != null) {
                                appendBorder(fragment, borders[7], "tr2bl");
                            }
                        } catch (final ArrayIndexOutOfBoundsException e) {
                            if (Debug.printStackTraces) {
                                e.printStackTrace();
                            }
                        }
                        fragment.append("</w:tcBorders>");
                    }
        
                    // Shading is written only when the cell has one.
                    if (cell.getShading() != null) {
                        appendShading(fragment, cell.getShading());
                    }
                fragment.append("</w:tcPr>");
        
                // 2.2 inserting <w:tc> content(paragraph)
                fragment.append("<w:p>");
                    fragment.append("<w:pPr>");
                        fragment.append("<w:rPr>");
                        fragment.append("</w:rPr>");
                    fragment.append("</w:pPr>");
                fragment.append("</w:p>");
        
                // inserting </w:tc>
                fragment.append("</w:tc>");
            }
        
        fragment.append("</w:tr>");
        
        fragment.append("<?endFragment?>");
        
            try {
                // UTF-8 must be supported on every Java platform, so the ignored exception is not
                // expected.
                super.insert(fragment.toString().getBytes("UTF-8"));
            } catch (final UnsupportedEncodingException ignore) {
                // do nothing
            }
        }

}
