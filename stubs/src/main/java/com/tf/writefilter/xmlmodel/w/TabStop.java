/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.TabStop: a tab stop of the export model. */
package com.tf.writefilter.xmlmodel.w;

/**
 * A tab stop (w:tab): position in twips, alignment code and leader code.
 */
public class TabStop {

    private int position;
    private int alignment;
    private int leader;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }
}
