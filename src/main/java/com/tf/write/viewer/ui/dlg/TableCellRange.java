package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.Element;

/**
 * A part of the content of an element (a paragraph or a cell), from start to end, that becomes
 * one cell of a new table.
 */
public class TableCellRange {

    private final Element element;

    private final int start;

    private final int end;

    public TableCellRange(Element element, int start, int end) {
        this.element = element;
        this.start = start;
        this.end = end;
    }

    public Element getElement() {
        return element;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
