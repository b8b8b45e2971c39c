package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranges of a partial write that lie in one container element (the body, a header, a note,
 * a table cell ...), in the order they were added.
 */
public class ElementRangeSet {

    private final Element element;

    private final List<Range> ranges = new ArrayList<Range>();

    /**
     * A set for the ranges in an element of the document.
     */
    public ElementRangeSet(XMLDocument document, Element element) {
        this.element = element;
    }

    /**
     * The container element the ranges lie in.
     */
    public Element getElement() {
        return element;
    }

    public void add(Range range) {
        ranges.add(range);
    }

    public int size() {
        return ranges.size();
    }

    public Range getRange(int index) {
        return ranges.get(index);
    }
}
