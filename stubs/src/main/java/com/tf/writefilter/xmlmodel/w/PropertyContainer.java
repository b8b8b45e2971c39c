/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.PropertyContainer: the result of reading a set of properties. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The result of reading one set of attributes: the paragraph properties found in it.
 */
public class PropertyContainer {

    private ParagraphProperties properties;

    public void setProperties(ParagraphProperties properties) {
        this.properties = properties;
    }

    /** The paragraph properties found, or null when none were. */
    public ParagraphProperties getProperties() {
        return properties;
    }
}
