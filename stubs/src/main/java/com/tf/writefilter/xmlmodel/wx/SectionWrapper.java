/* Replacement of the outside library class com.tf.writefilter.xmlmodel.wx.SectionWrapper: a section (wx:sect) of the export model. */
package com.tf.writefilter.xmlmodel.wx;

import com.tf.writefilter.xmlmodel.w.SectionProperties;

/**
 * A section of the export model (wx:sect) with its properties.
 */
public class SectionWrapper {

    private SectionProperties properties;

    public void setProperties(SectionProperties properties) {
        this.properties = properties;
    }

    public SectionProperties getProperties() {
        return properties;
    }
}
