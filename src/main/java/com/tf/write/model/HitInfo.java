package com.tf.write.model;

/**
 * What a point of the pages hit: the element and the kind of the hit (in the indent, on an
 * element, a table, a column edge, a row, a row's margin, a table's bottom), and the range of
 * the text hit.
 */
public class HitInfo {

    /** Left of a line's text: out of the text of the page (the vertical ruler points there). */
    public static final ErrorValue INDENT = new OutOfPageAnchor();

    /** On an element: a run, a field, an inline shape or a cell. */
    public static final ErrorValue ELEMENT_HIT = new ElementKind();

    public static final ErrorValue TABLE_HIT = new TblrszRightValue();

    public static final ErrorValue COLUMN_HIT = new TableRightResize(null);

    public static final ErrorValue ROW_HIT = new TableRowMarker();

    public static final ErrorValue ROW_MARGIN_HIT = new TableRowMarker();

    public static final ErrorValue BOTTOM_HIT = new TopBorderResizeTag();

    private final Element element;

    private final ErrorValue kind;

    private PositionRange range;

    /**
     * A hit of nothing.
     */
    public HitInfo() {
        this(null, null);
    }

    public HitInfo(Element element, ErrorValue kind) {
        this.element = element;
        this.kind = kind;
    }

    public Element getElement() {
        return element;
    }

    /**
     * The kind of the hit, or null for a hit of nothing.
     */
    public ErrorValue getTarget() {
        return kind;
    }

    /**
     * The range of the text hit, or null.
     */
    public PositionRange getRange() {
        return range;
    }

    public void setRange(PositionRange range) {
        this.range = range;
    }

    public String toString() {
        return "HitInfo[" + kind + ", " + element + "]";
    }
}
