/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.IndentSetting: the start or end indent of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The start or the end indent of a section, in twips.
 */
public class IndentSetting {

    private final boolean start;
    private int value;

    /** @param start true for the start indent, false for the end indent */
    public IndentSetting(boolean start) {
        this.start = start;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
