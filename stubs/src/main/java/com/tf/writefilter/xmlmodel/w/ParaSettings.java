/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.ParaSettings: paragraph settings of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * Paragraph settings of a section: spacing, tabs and indent, kept as the model gives them.
 */
public class ParaSettings {

    private Object spacing;
    private Object tabs;
    private Object indent;

    public void setSpacing(Object spacing) {
        this.spacing = spacing;
    }

    public void setTabs(Object tabs) {
        this.tabs = tabs;
    }

    public void setIndent(Object indent) {
        this.indent = indent;
    }
}
