package com.tf.write.model;

/**
 * An element iterator over a cursor: the subclass moves the cursor from one element of the tag
 * to the next, and endOffset is where the current one (with its siblings of the same
 * attributes) ends.
 */
abstract class TagElementIterator extends ElementIterator {

    protected ElementCursor cursor;

    protected final XML.Tag tag;

    protected int endOffset;

    TagElementIterator(XML.Tag tag, DocumentLimits document) {
        this.tag = tag;
        this.cursor = new ElementCursor(document.getRootElement());
        advance();
    }

    public boolean isValid() {
        return cursor.current() != null;
    }

    public int getStartOffset() {
        return cursor.current().getStart();
    }

    public int getEndOffset() {
        return endOffset;
    }

    public XML.Tag getTag() {
        return tag;
    }

    abstract void skipElement(ElementCursor cursor);

    abstract void skipSiblings();
}
