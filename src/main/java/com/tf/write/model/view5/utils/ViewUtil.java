package com.tf.write.model.view5.utils;

import com.tf.write.model.Element;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;

/**
 * Finds elements of a kind in the document tree. A kind is an XML.Tag (the element's tag) or one
 * of the Kind constants here, which test an element in another way.
 */
public class ViewUtil {

    /**
     * A test on an element.
     */
    public abstract static class Kind {

        private final String name;

        protected Kind(String name) {
            this.name = name;
        }

        public abstract boolean matches(Element e);

        @Override
        public String toString() {
            return name;
        }
    }

    private static Kind tag(final String name, final XML.Tag... tags) {
        return new Kind(name) {
            public boolean matches(Element e) {
                XML.Tag t = ModelUtil.getTag(e.getAttributes());
                for (XML.Tag tag : tags) {
                    if (t == tag) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static Kind runKind(final String name, final int kind) {
        return new Kind(name) {
            public boolean matches(Element e) {
                return e.isLeaf() && ModelUtil.getElementKind(e.getAttributes()) == kind;
            }
        };
    }

    /** a paragraph */
    public static final Kind PARAGRAPH = tag("paragraph", XML.Tag.P);
    public static final Kind KIND_PARAGRAPH = PARAGRAPH;
    public static final Kind KIND_LINE = PARAGRAPH;

    /** a run: a leaf, which carries its own kind */
    public static final Kind KIND_RUN = new Kind("run") {
        public boolean matches(Element e) {
            return e.isLeaf();
        }
    };
    public static final Kind SHAPE_KIND = KIND_RUN;
    public static final Kind TEXT = KIND_RUN;

    /** a branch element */
    public static final Kind TAG_CHECK = new Kind("branch") {
        public boolean matches(Element e) {
            return !e.isLeaf();
        }
    };

    /** what holds paragraphs: a section, a cell, a note, a header or footer, a text box */
    public static final Kind KIND_ROW = new Kind("paragraph container") {
        public boolean matches(Element e) {
            if (e.isLeaf()) {
                return false;
            }
            XML.Tag t = ModelUtil.getTag(e.getAttributes());
            return t != XML.Tag.P && t != XML.Tag.TABLE && t != XML.Tag.TR;
        }
    };

    /** a table */
    public static final Kind TABLE_TYPE = tag("table", XML.Tag.TABLE);
    public static final Kind BLOCK_TYPE = TABLE_TYPE;

    /** a table cell */
    public static final Kind CELL = tag("cell", XML.Tag.TABLE_CELL);

    /** a section: what a page shows */
    public static final Kind PAGE = tag("section", XML.Tag.SECTION);

    /** the breaks a line ends at */
    public static final Kind KIND_PAGE_BREAK = runKind("page break", 4);
    public static final Kind KIND_COLUMN_BREAK = runKind("column break", 5);

    /** the mark a drawing stands in the text as */
    public static final Kind SHAPE_MARK = runKind("shape mark", 2);

    /** the mark of a section break */
    public static final Kind LEADING_KIND = runKind("section break", 13);

    /** notes: a footnote and an endnote, and either */
    public static final Kind SEQ_KIND = tag("footnote", XML.Tag.FOOTNOTE);
    public static final Kind ALPHA_SEQ_KIND = tag("endnote", XML.Tag.endnote);
    public static final Kind FIELD_TYPE = tag("note", XML.Tag.FOOTNOTE, XML.Tag.endnote);

    /** the marks that begin and end a field */
    public static final Kind FIELD_BEGIN = fieldMark("field begin", 0);
    public static final Kind FIELD_END = fieldMark("field end", 2);

    private static Kind fieldMark(String name, final int phase) {
        return new Kind(name) {
            public boolean matches(Element e) {
                FieldSpec spec = ModelUtil.getFieldSpec(e.getAttributes());
                return e.isLeaf() && spec != null && spec.getPhase() == phase;
            }
        };
    }

    /** a branch in a paragraph that holds a shape: a picture or an object */
    public static final Kind EMBEDDED = new Kind("embedded") {
        public boolean matches(Element e) {
            if (e.isLeaf()) {
                return false;
            }
            XML.Tag t = ModelUtil.getTag(e.getAttributes());
            return t == XML.Tag.PICT || t == XML.Tag.OBJECT || t == XML.Tag.shape;
        }
    };

    /** the label of a list item, when it is an element of its own; the model keeps labels on
     * their paragraphs (LIST_INFO), so no element is one */
    public static final Kind LIST = new Kind("list label") {
        public boolean matches(Element e) {
            return false;
        }
    };

    /** a place with text of its own outside the body: a cell, a text box, a note, a header or footer */
    public static final Kind CONTAINER = tag("container", XML.Tag.TABLE_CELL, XML.Tag.TEXTBOX_CONTENT,
            XML.Tag.FOOTNOTE, XML.Tag.endnote, XML.Tag.HDR, XML.Tag.ftr);

    /** the marks a range of a row begins and ends with */
    public static final Kind START_MARK = runKind("start mark", 19);
    public static final Kind END_MARK = runKind("end mark", 20);

    /**
     * Whether a run is the instruction of a field: it follows a field's begin mark and comes
     * before its separator (in the run's paragraph). The views hide it and show the result.
     */
    public static boolean isInFieldCode(Element run) {
        if (run == null || !run.isLeaf() || ModelUtil.getFieldSpec(run.getAttributes()) != null) {
            return false;
        }
        Element parent = run.getParent();
        if (parent == null) {
            return false;
        }
        int depth = 0;
        for (int i = parent.getChildOffset(run.getStart()) - 1; i >= 0; i--) {
            Element e = parent.getChild(i);
            FieldSpec spec = e.isLeaf() ? ModelUtil.getFieldSpec(e.getAttributes()) : null;
            if (spec == null) {
                continue;
            }
            switch (spec.getPhase()) {
            case 2:
                depth++;
                break;
            case 1:
                if (depth == 0) {
                    return false;
                }
                break;
            case 0:
                if (depth == 0) {
                    return true;
                }
                depth--;
                break;
            default:
                break;
            }
        }
        return false;
    }

    private ViewUtil() {
    }

    /** Whether the element is of the kind: an XML.Tag or a Kind. */
    public static boolean isKind(Element e, Object kind) {
        if (e == null || kind == null) {
            return false;
        }
        if (kind instanceof Kind) {
            return ((Kind) kind).matches(e);
        }
        return ModelUtil.getTag(e.getAttributes()) == kind;
    }

    public static boolean isOfKind(Element e, Object kind) {
        return isKind(e, kind);
    }

    public static boolean isType(Element e, Object kind) {
        return isKind(e, kind);
    }

    /** The element or its nearest ancestor of the kind, or null. */
    public static Element findElement(Element e, Object kind) {
        for (Element p = e; p != null; p = p.getParent()) {
            if (isKind(p, kind)) {
                return p;
            }
        }
        return null;
    }

    public static Element findAncestor(Element e, Object kind) {
        return findElement(e, kind);
    }

    public static Element getAncestor(Element e, Object kind) {
        return findElement(e, kind);
    }

    /**
     * The outermost element of the kind on the way from root down to the run at the offset,
     * root included; for a break, also the run just before the offset. Null when there is none.
     */
    public static Element findElement(Element root, int pos, Object kind) {
        Element found = findOnPath(root, pos, kind);
        if (found == null && pos > 0 && (kind == KIND_PAGE_BREAK || kind == KIND_COLUMN_BREAK)) {
            found = findOnPath(root, pos - 1, kind);
        }
        return found;
    }

    private static Element findOnPath(Element root, int pos, Object kind) {
        Element e = root;
        while (e != null) {
            if (isKind(e, kind)) {
                return e;
            }
            if (e.isLeaf() || e.getChildCount() == 0) {
                return null;
            }
            int index = e.getChildOffset(pos);
            if (index < 0 || index >= e.getChildCount()) {
                return null;
            }
            Element child = e.getChild(index);
            if (pos < child.getStart() || pos >= child.getEnd()) {
                return null;
            }
            e = child;
        }
        return null;
    }

    /** Whether the run at the offset under the element, or an element above it, is of the kind. */
    public static boolean isKindAt(Element e, int pos, Object kind) {
        return findElement(e, pos, kind) != null;
    }

    /** The first child of the element of the kind, or null. */
    public static Element findChild(Element e, Object kind) {
        if (e == null) {
            return null;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            Element c = e.getChild(i);
            if (isKind(c, kind)) {
                return c;
            }
        }
        return null;
    }

    /** The child of the element at the offset when it is of the kind, or null. */
    public static Element findChild(Element e, int pos, Object kind) {
        if (e == null || e.isLeaf() || e.getChildCount() == 0) {
            return null;
        }
        int index = e.getChildOffset(pos);
        if (index < 0 || index >= e.getChildCount()) {
            return null;
        }
        Element c = e.getChild(index);
        return isKind(c, kind) ? c : null;
    }

    /**
     * The first element of the kind below the element, in document order, that ends after the
     * offset: the one at the offset, or the next; null when there is none.
     */
    public static Element findChildFrom(Element e, int pos, Object kind) {
        if (e == null || e.isLeaf()) {
            return null;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            Element c = e.getChild(i);
            if (c.getEnd() <= pos) {
                continue;
            }
            if (isKind(c, kind)) {
                return c;
            }
            Element d = findChildFrom(c, pos, kind);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public static int countChildren(Element e) {
        return e == null ? 0 : e.getChildCount();
    }
}
