/*
 * Inserts a new table cell by building a w:-prefixed XML fragment, a w:tr holding one w:tc, from
 * the width, grid span, border and shading fields. The fragment is handed to the inherited insert
 * action. actionPerformed rebuilds the fragment on every call, so the setters must run before the
 * action fires.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

/**
 * 셀을 추가하는 class
 */
public class InsertCellAction2 extends DocumentInsertAction {
    
    /**
     * cell 삽입할 대상 태그를 지정하는 배열
     */
    private static XML.Tag[] tags = { XML.Tag.TR};
    
    /**
     * w:gridSpan 설정을 위한 필드
     */
    int gridSpan = 1;
    
    /**
     * w:tcW 설정을 위한 필드
     */
    int width = 0;
    
    /**
     * w:top, w:left, w:bottom, w:right, w:insideH, w:insideV, w:tl2br, w:tr2bl 8가지의 값을
     * 설정하는 필드
     */
    BorderStyle[] borders = null;
    
    /**
     * shading 설정을 위한 필드
     */
    BorderStyles shading = null;

    public InsertCellAction2() {
        // Passes TR as the target tag list and TC as the element to insert.
        super("insert-cell-action", tags, XML.Tag.TC);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Rebuilds the fragment from the current field values before the inherited insertion runs.
        this.buildRowXml();
        super.actionPerformed(e);
    }
    
    public void setGridSpan(int gridSpan) {
        this.gridSpan = gridSpan;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    public void setBorders(BorderStyle[] borders) {
        this.borders = borders;
    }
    
    public void setShading(BorderStyles shading) {
        this.shading = shading;
    }
    
    public void buildRowXml() {
        StringBuffer sb = new StringBuffer();

        sb.append("<w:tr>");
        sb.append("<?StartFragment?>");
        sb.append("<w:tc>");

        sb.append("<w:tcPr>");

        // Width is written as a dxa value, so with the default fields the cell gets w:w="0" and
        // w:gridSpan w:val="1".
        sb.append("<w:tcW w:w=\"" + this.width + "\" w:type=\"dxa\" />");
        sb.append("<w:gridSpan w:val=\"" + this.gridSpan + "\"/>");
        
        // border와 shading
        if (this.borders != null) {
            sb.append("<w:tcBorders>");
            if (this.borders[0] != null) {
                appendBorder(sb, this.borders[0], "top");
            }
            if (this.borders[1] != null) {
                appendBorder(sb, this.borders[1], "left");
            }
            if (this.borders[2] != null) {
                appendBorder(sb, this.borders[2], "bottom");
            }
            if (this.borders[3] != null) {
                appendBorder(sb, this.borders[3], "right");
            }
            if (this.borders[4] != null) {
                appendBorder(sb, this.borders[4], "insideH");
            }
            if (this.borders[5] != null) {
                appendBorder(sb, this.borders[5], "insideV");
            }
            if (this.borders[6] != null) {
                appendBorder(sb, this.borders[6], "tl2br");
            }
            if (this.borders[7] != null) {
                appendBorder(sb, this.borders[7], "tr2bl");
            }
            sb.append("</w:tcBorders>");
        }

        // shading
        if (this.shading != null) {
            this.appendShading(sb, this.shading);
        }

        sb.append("</w:tcPr>");

        // Each new cell holds one empty paragraph with an empty run-property block.
        sb.append("<w:p>");
        sb.append("<w:pPr>");
        sb.append("<w:rPr>");
        sb.append("</w:rPr>");
        sb.append("</w:pPr>");
        sb.append("</w:p>");
        
        sb.append("</w:tc>");
        sb.append("<?endFragment?>");
        sb.append("</w:tr>");

        try {
            // The fragment is passed as UTF-8 bytes.
            super.setFragment(sb.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
