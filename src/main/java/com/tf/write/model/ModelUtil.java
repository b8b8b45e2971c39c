package com.tf.write.model;

import java.awt.Color;

/**
 * The attribute keys of the model and the static helpers that read and write each property in
 * an attribute set (the role of Swing's StyleConstants).
 *
 * Keys. A property that WordML writes as an element of its own (w:b, w:i, w:u, w:jc, w:sz ...)
 * is kept under that element's tag, XML.getTag("w:b"), so the reader, the views and the writer
 * meet on one key; its value is a Boolean for an on/off element, an Integer for a number
 * (twips, half points, eighths of a point, as WordML gives it), and the w:val String for a
 * word (e.g. "center", "single"). A property that is not one WordML element (fonts of w:rFonts,
 * the sides of w:ind and w:spacing, borders, list info, field info ...) has a named key here,
 * a ModelUtil (or CharAttrKey/ColorKey) object; each property has exactly one key object, and
 * every name for it below is the same object.
 *
 * Reading. The reader calls ModelUtil.setCurrentKey(tag) before it hands each element to its
 * handler; the generic setters that name no property (setToggle, setFlag, setOnOff,
 * setIntValue and their kin) store the value under that current key.
 */
public class ModelUtil implements ModelKeys {

    private final String name;

    protected ModelUtil(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    /** the element's tag, an XML.Tag */
    public static final Object TAG_KEY = new ModelUtil("tag");
    public static final Object TAG = TAG_KEY;
    public static final Object NAME_ATTRIBUTE = TAG_KEY;

    /** a name that overrides the tag's as the element's name */
    public static final Object TAG_NAME = new ModelUtil("tag-name");

    /** the style an attribute set resolves through */
    public static final Object PARENT_STYLE = new ModelUtil("resolver");
    public static final Object PARENT = PARENT_STYLE;
    public static final Object STYLE = PARENT_STYLE;
    public static final Object KEY_STYLE = PARENT_STYLE;
    public static final Object PARAGRAPH_STYLE = PARENT_STYLE;

    /** the style's name (w:name) */
    public static final Object STYLE_NAME = XML.Tag.NAME;

    /** the raw XML attributes of the element being read, an AttributeSet2 */
    public static final Object XML_ATTRIBUTES = new ModelUtil("xml-attributes");
    public static final Object TAG_ATTRIBUTES = XML_ATTRIBUTES;
    public static final Object ATTRIBUTES = XML_ATTRIBUTES;
    public static final Object KEY_ATTRS = XML_ATTRIBUTES;
    public static final Object ATTRIBUTE_SET_KEY = XML_ATTRIBUTES;
    public static final Object ELEMENT_ATTRS_KEY = XML_ATTRIBUTES;
    public static final Object ATTRIBUTES_KEY = XML_ATTRIBUTES;
    public static final Object ATTRIBUTE_SET2_KEY = XML_ATTRIBUTES;
    public static final Object ATTRIBUTE_KEY = XML_ATTRIBUTES;

    public static final Object BIDI_LEVEL = new ModelUtil("bidi-level");

    public static final Object TABLE_PROPS_KEY = XML.getTag("w:tblPr");

    private static final ThreadLocal<Object> CURRENT_KEY = new ThreadLocal<Object>();

    /**
     * The key the generic setters store under: the tag of the element being read.
     */
    public static void setCurrentKey(Object key) {
        CURRENT_KEY.set(key);
    }

    public static Object getCurrentKey() {
        return CURRENT_KEY.get();
    }

    /**
     * Stores a value under the current key; nothing when no element is being read.
     */
    private static void putCurrent(AttributeSet a, Object value) {
        Object key = CURRENT_KEY.get();
        if (key != null && a != null) {
            a.addAttribute(key, value);
        }
    }

    // ---------------------------------------------------------------- element

    public static XML.Tag getTag(AttributeSet2 a) {
        Object tag = a.getAttribute(TAG_KEY);
        return tag instanceof XML.Tag ? (XML.Tag) tag : null;
    }

    // ---------------------------------------------------------------- runs

    /**
     * The font name of a script: 0 Latin (w:ascii), 1 East Asian (w:fareast), 2 high ANSI
     * (w:h-ansi), 3 complex script (w:cs).
     */
    public static String getFontName(AttributeSet2 a, byte script) {
        Object key = script == 1 ? FONT_FAREAST : script == 2 ? FONT_H_ANSI : script == 3 ? FONT_CS : FONT_ASCII;
        Object name = a.getAttribute(key);
        if (name == null) {
            name = a.getAttribute(FONT_ASCII);
        }
        return name != null ? name.toString() : "Times New Roman";
    }

    /**
     * The font size in half points; 20 when none is set.
     */
    public static int getFontSize(AttributeSet2 a) {
        Object size = a.getAttribute(FONT_SIZE);
        return size instanceof Integer ? ((Integer) size).intValue() : 20;
    }

    public static void setFontSize(AttributeSet a, int halfPoints) {
        a.addAttribute(FONT_SIZE, Integer.valueOf(halfPoints));
    }

    public static boolean isBold(AttributeSet2 a) {
        return Boolean.TRUE.equals(a.getAttribute(BOLD));
    }

    public static void setBold(AttributeSet a, boolean bold) {
        a.addAttribute(BOLD, Boolean.valueOf(bold));
    }

    public static boolean isItalic(AttributeSet2 a) {
        return Boolean.TRUE.equals(a.getAttribute(ITALIC));
    }

    public static Color getForeground(AttributeSet2 a) {
        Color c = toColor(a.getAttribute(FOREGROUND));
        return c != null ? c : Color.black;
    }

    public static Color getBackground(AttributeSet2 a) {
        return toColor(a.getAttribute(BACKGROUND));
    }

    /**
     * A colour value as kept: a Color, or WordML's hex "RRGGBB"; "auto" and anything else give
     * null.
     */
    static Color toColor(Object value) {
        if (value instanceof Color) {
            return (Color) value;
        }
        if (value instanceof String && ((String) value).length() == 6) {
            try {
                return new Color(Integer.parseInt((String) value, 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- styles

    /**
     * The styles of the sheet, each once, in the sheet's order.
     */
    public static java.util.Vector getAllStyleProperties(StyleSheet sheet) {
        java.util.Vector styles = new java.util.Vector();
        for (java.util.Enumeration e = sheet.getPropertyNames(); e.hasMoreElements();) {
            Properties p = sheet.getProperties((String) e.nextElement());
            if (p != null && !styles.contains(p)) {
                styles.addElement(p);
            }
        }
        return styles;
    }

    /** the space between characters, in twips (w:spacing of a run; w:spacing of a paragraph is another property) */
    public static final Object CHARACTER_SPACING = new ModelUtil("character-spacing");

    /** whether the East Asian language option is on */
    public static final Object LANGUAGE_OPTION = new ModelUtil("language-option");
}
