/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.OnOffValue: an on/off value of WordprocessingML. */
package com.tf.writefilter.xmlmodel.w;

/**
 * An on/off value of WordprocessingML (w:val="on" or "off").
 */
public class OnOffValue {

    private final boolean on;

    public OnOffValue(boolean on) {
        this.on = on;
    }
}
