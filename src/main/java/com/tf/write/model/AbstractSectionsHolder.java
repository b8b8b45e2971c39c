package com.tf.write.model;

/**
 * Base class holding the sections of a border.
 */
public abstract class AbstractSectionsHolder
        implements com.tf.writefilter.xmlmodel.w.BorderSections {

    /**
     * Sections of the border.
     */
    public BorderStyle[] sections;
}
