/*
 * An abstract walk over one tag's elements: subclasses supply the stepping, the bounds and the
 * style, and hasCurrent, next, currentOffset and currentAttributes only forward to isValid,
 * advance, getStartOffset and getElementStyle.
 */
package com.tf.write.model;

/**
 * Walks the elements of one tag through a document, in document order.
 */
public abstract class ElementIterator {

    public abstract AttributeSet2 getElementStyle();

    public abstract void advance();

    public abstract boolean isValid();

    public abstract int getStartOffset();

    public abstract int getEndOffset();

    public abstract XML.Tag getTag();

    public boolean hasCurrent() {
        return isValid();
    }

    public void next() {
        advance();
    }

    public int currentOffset() {
        return getStartOffset();
    }

    public AttributeSet2 currentAttributes() {
        return getElementStyle();
    }
}
