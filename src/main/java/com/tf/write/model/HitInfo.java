package com.tf.write.model;

/**
 * What a point of the pages hit: the element and the kind of the hit (in the indent, on an
 * element, a table, a column edge, a row, a row's margin, a table's bottom), and the range of
 * the text hit.
 */
public class HitInfo {

    public static final ErrorValue INDENT = new Kind("INDENT");

    public static final ErrorValue ELEMENT_HIT = new Kind("ELEMENT_HIT");

    public static final ErrorValue TABLE_HIT = new TblrszRightValue();

    public static final ErrorValue COLUMN_HIT = new TableRightResize(null);

    public static final ErrorValue ROW_HIT = new TableRowMarker();

    public static final ErrorValue ROW_MARGIN_HIT = new TableMarker() {
        public String toString() {
            return "TBLROW_MARGIN";
        }
    };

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

    public final ErrorValue getKind() {
        return getTarget();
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

    private static class Kind extends ErrorValue {

        private final String name;

        Kind(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
