/*
 * A leaf element whose bounds are two positions the document creates at construction. Its offsets
 * are read from those positions on each call rather than kept as numbers. It has no children and
 * no child index, and it is named "content" when no TAG_KEY name is set.
 */
package com.tf.write.model;

import java.util.Enumeration;

/**
 * A leaf: a run of text from one position to another, which move with the edits.
 */
public class BaseElement extends BaseElement2 {

    private final Position2 p0;

    private final Position2 p1;

    public BaseElement(EditableDocument document, Element parent, AttributeSet2 a, int start,
            int end) {
        super(document, parent, a);
        p0 = document.createPosition(start);
        p1 = document.createPosition(end);
    }

    public int getStartOffset() {
        return p0.getOffset();
    }

    public int getEndOffset() {
        return p1.getOffset();
    }

    public int indexOf(int offset) {
        // A leaf has no child to find, so every offset gives -1.
        return -1;
    }

    public Element getChild(int index) {
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public boolean isLeaf() {
        return true;
    }

    public boolean getAllowsChildren() {
        return false;
    }

    public Enumeration children() {
        return null;
    }

    public String getTypeName() {
        String name = super.getTypeName();
        return name != null ? name : "content";
    }
}
