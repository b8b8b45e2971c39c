/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.ParagraphProperties: the properties of a paragraph. */
package com.tf.writefilter.xmlmodel.w;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties of a paragraph (w:pPr). Values whose form the model decides (spacing, indent,
 * border, shading, tabs) are kept as the model gives them. Indents are in twips; the int after
 * an indent or a keep flag is the model's code of where the value comes from. A value that was
 * not set reads as null.
 */
public class ParagraphProperties {

    private String style;
    private Object spacing;
    private Object indent;
    private Object border;
    private Object shading;
    private Object tabs;
    private int leftIndent;
    private int leftIndentSource;
    private Integer rightIndent;
    private int rightIndentSource;
    private Integer firstLine;
    private int firstLineSource;
    private int outline;
    private Integer alignment;
    private Boolean keepLines;
    private int keepLinesSource;
    private Boolean keepNext;
    private int keepNextSource;
    private final List<TabStop> tabStops = new ArrayList<TabStop>();
    private TableBorders borders;
    private FramePr frame;

    /** Sets the name of the paragraph style. */
    public void setStyle(String style) {
        this.style = style;
    }

    public void setSpacing(Object spacing) {
        this.spacing = spacing;
    }

    public void setIndent(Object indent) {
        this.indent = indent;
    }

    public void setBorder(Object border) {
        this.border = border;
    }

    public void setShading(Object shading) {
        this.shading = shading;
    }

    public void setTabs(Object tabs) {
        this.tabs = tabs;
    }

    public void setLeftIndent(int leftIndent, int source) {
        this.leftIndent = leftIndent;
        this.leftIndentSource = source;
    }

    public void setRightIndent(int rightIndent, int source) {
        this.rightIndent = rightIndent;
        this.rightIndentSource = source;
    }

    public void setFirstLine(int firstLine, int source) {
        this.firstLine = firstLine;
        this.firstLineSource = source;
    }

    /** Sets the outline level. */
    public void setOutline(int outline) {
        this.outline = outline;
    }

    /** Sets the alignment code (w:jc): 0 left, 1 right, 2 centre. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setKeepLines(boolean keepLines, int source) {
        this.keepLines = keepLines;
        this.keepLinesSource = source;
    }

    public void setKeepNext(boolean keepNext, int source) {
        this.keepNext = keepNext;
        this.keepNextSource = source;
    }

    public void addTabStop(TabStop tabStop) {
        tabStops.add(tabStop);
    }

    public void setBorders(TableBorders borders) {
        this.borders = borders;
    }

    public void setFrame(FramePr frame) {
        this.frame = frame;
    }

    /** The indents as the model gives them (left, right and first line). */
    public Object getIndent() {
        return indent;
    }

    public Object getBorder() {
        return border;
    }

    public Object getShading() {
        return shading;
    }

    public Integer getRightIndent() {
        return rightIndent;
    }

    public Integer getFirstLine() {
        return firstLine;
    }

    public Integer getAlignment() {
        return alignment;
    }

    public Boolean getKeepLines() {
        return keepLines;
    }

    public Boolean getKeepNext() {
        return keepNext;
    }
}
