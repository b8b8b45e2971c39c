package com.tf.write.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The attribute keys and helpers under another name, as some of the reader's handlers use them:
 * the same as ModelUtil, plus the members only these handlers use.
 */
public class StyleAttributes extends ModelUtil {

    private StyleAttributes() {
        super(null);
    }

    /** the name of a style or list (w:name) */
    public static final Object NAME = XML.Tag.NAME;

    /** the type of a style (w:type) */
    public static final Object wType = AttributeName.wType;

    /** the list membership of a paragraph or paragraph style, a CharStyle */
    public static final Object CHAR_STYLE = LIST_INFO;

    /** the underline values of w:u, "none" first */
    public static final String[] FLAG_VALUES = {"none", "words", "single", "double", "dotted",
        "thick", "dash", "dot-dash", "dot-dot-dash", "wave", "dotted-heavy", "dashed-heavy",
        "dash-long", "dash-long-heavy", "dash-dot-heavy", "dash-dot-dot-heavy", "wavy-heavy",
        "wavy-double"};

    /** the underline colour, a Color */
    public static final Object FLAG_COLOR = new StyleAttributes("underline-color");

    /** the header and footer references of a section, a References */
    public static final Object HEADER_REFERENCES = new StyleAttributes("header-references");
    public static final Object FOOTER_REFERENCES = new StyleAttributes("footer-references");

    /** the position of a floating table (w:tblpPr), a TablePosition; the key ModelUtil.getFloatProperty reads */
    public static final Object TABLE_POSITION = XML.getTag("w:tblpPr");

    private StyleAttributes(String name) {
        super(name);
    }

    /**
     * Keeps the reader's list membership object itself in the paragraph or style, so the list
     * elements read after it (w:ilvl, w:ilfo) change what the paragraph holds.
     */
    public static void setCharStyle(AttributeSet a, CharStyle info) {
        if (a != null) {
            a.addAttribute(LIST_INFO, info);
        }
    }

    /**
     * The kind of the flag element being read: its value's word (FLAG_VALUES[type]) under the
     * element's key.
     */
    public static void setFlagType(AttributeSet a, int type) {
        Object key = getCurrentKey();
        if (a != null && key != null && type >= 0 && type < FLAG_VALUES.length) {
            a.addAttribute(key, FLAG_VALUES[type]);
        }
    }

    public static void setFlagColor(AttributeSet a, Color color) {
        if (a != null) {
            a.addAttribute(FLAG_COLOR, color);
        }
    }

    /** An on/off value under the element's key. */
    public static void setSwitch(AttributeSet a, boolean on) {
        setToggle(a, on);
    }

    public static void setTablePosition(AttributeSet a, TablePosition position) {
        if (a != null) {
            a.addAttribute(TABLE_POSITION, position);
        }
    }

    /**
     * 0 for a cell that continues a vertical merge (w:vmerge without w:val="restart"), whose text
     * is not shown; 1 for other cells.
     */
    public static int getCellState(AttributeSet2 a) {
        Object merge = a != null ? a.getAttribute(XML.getTag("w:vmerge")) : null;
        return merge instanceof Integer && ((Integer) merge).intValue() == 0 ? 0 : 1;
    }

    public static References getHeaderReferences(AttributeSet a) {
        return references(a, HEADER_REFERENCES);
    }

    public static References getFooterReferences(AttributeSet a) {
        return references(a, FOOTER_REFERENCES);
    }

    private static References references(AttributeSet a, Object key) {
        References r = (References) a.getAttribute(key);
        if (r == null) {
            r = new References();
            a.addAttribute(key, r);
        }
        return r;
    }

    /**
     * The level and start number a list restarts at (w:lvlOverride w:startOverride), or null.
     */
    public static int[] getLevelRange(Properties list) {
        if (list == null) {
            return null;
        }
        for (int level = 0; level < 9; level++) {
            Object start = list.getAttribute("w:startOverride" + level);
            if (start instanceof Integer) {
                return new int[] {level, ((Integer) start).intValue()};
            }
        }
        return null;
    }

    /**
     * The names of the headers or footers a section refers to.
     */
    public static class References {

        private final List<String> names = new ArrayList<String>();

        public void addReference(String name) {
            if (name != null) {
                names.add(name);
            }
        }

        public List<String> getReferences() {
            return names;
        }
    }
}
