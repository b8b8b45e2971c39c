package com.tf.write.model;

/**
 * The attributes of a paragraph as the reader collects them. Its paragraph properties, and the
 * run properties that hold for the whole paragraph, are its own attributes; its content is the
 * text it keeps that is no run of the document (deleted text, w:delText).
 */
public class PPAttributesSet extends AttributeSetWrapper {

    public PPAttributesSet() {
    }

    public PPAttributesSet(AttributeSet2 source) {
        super(source);
    }

    public AttributeSet getParagraphProperties() {
        return this;
    }

    public AttributeSet getProperties() {
        return this;
    }

    public AttributeSet getRunProperties() {
        return this;
    }

    public AttributeSet getContent() {
        return this;
    }
}
