/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.SectionProperties: the properties of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The properties of a section (w:sectPr).
 */
public class SectionProperties {

    private IndentSetting startIndent;
    private IndentSetting endIndent;
    private Object charStyle;
    private PageBorders pageBorders;
    private int sectionType;
    private TableSettings columns;
    private ParaSettings paraSettings;
    private PageSize pageSize;
    private PageMargins pageMargins;

    public void setStartIndent(IndentSetting startIndent) {
        this.startIndent = startIndent;
    }

    public void setEndIndent(IndentSetting endIndent) {
        this.endIndent = endIndent;
    }

    /** Keeps the character style as the model gives it. */
    public void setCharStyle(Object charStyle) {
        this.charStyle = charStyle;
    }

    public void setPageBorders(PageBorders pageBorders) {
        this.pageBorders = pageBorders;
    }

    /** Sets how the section starts (w:type), as the model's code. */
    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setColumns(TableSettings columns) {
        this.columns = columns;
    }

    public void setParaSettings(ParaSettings paraSettings) {
        this.paraSettings = paraSettings;
    }

    public void setPageSize(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageMargins(PageMargins pageMargins) {
        this.pageMargins = pageMargins;
    }

    /** The text columns, or null when none were set. */
    public TableSettings getColumns() {
        return columns;
    }

    /** The page size, or null when none was set. */
    public PageSize getPageSize() {
        return pageSize;
    }

    /** The page margins, or null when none were set. */
    public PageMargins getPageMargins() {
        return pageMargins;
    }
}
