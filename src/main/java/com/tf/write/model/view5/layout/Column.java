package com.tf.write.model.view5.layout;

/**
 * One text column of a page: its children are the lines (BorderSpec) and tables
 * (ParagraphLayout) that flow into it, one below the other.
 */
public class Column extends BaseLayout {

    /**
     * content placed outside the flow: leading, the endnotes that follow the column's text;
     * trailing, the footnotes at the column's foot
     */
    private Layout leadingContent;
    private Layout trailingContent;

    public Column() {
    }

    public Layout getLeadingContent() {
        return leadingContent;
    }

    public void setLeadingContent(Layout content) {
        this.leadingContent = content;
    }

    public Layout getTrailingContent() {
        return trailingContent;
    }

    public void setTrailingContent(Layout content) {
        this.trailingContent = content;
    }

    /** The bottom of the content flowed into the column so far. */
    public int getContentHeight() {
        int n = getChildCount();
        if (n == 0) {
            return 0;
        }
        Layout last = getChild(n - 1);
        return last.y + last.getDimension(1);
    }
}
