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

    // ---- fields and lists ----

    /** a paragraph's list numbering, a CharStyle (level, list id, counters) */
    public static final Object LIST_INFO = new ModelUtil("list-info");

    /** the key of a list definition's numbering name, under which its counters run (w:tmpl) */
    public static final Object LIST_TEMPLATE = XML.Tag.TEMPLATE_ID;

    /**
     * The list numbering of the paragraph (its own, or its style's), formatted for its list:
     * label text, font, colour and indents; null when the paragraph is in no list. The result
     * is a copy that the caller may change.
     */
    public static CharStyle getListInfo(AttributeSet2 a, StyleSheet sheet) {
        Object info = a != null ? a.getAttribute(LIST_INFO) : null;
        return info instanceof CharStyle ? ((CharStyle) info).resolve(sheet) : null;
    }

    public static CharStyle getCharStyle(AttributeSet2 a, StyleSheet sheet) {
        return getListInfo(a, sheet);
    }

    public static CharStyle getNumbering(AttributeSet2 a, StyleSheet sheet) {
        return getListInfo(a, sheet);
    }

    public static CharStyle getListStyle(AttributeSet2 a, StyleSheet sheet) {
        return getListInfo(a, sheet);
    }

    public static ListFormat getListFormat(AttributeSet2 a, StyleSheet sheet) {
        CharStyle info = getListInfo(a, sheet);
        return info != null ? new ListFormat(info) : null;
    }

    /**
     * Sets a copy of the numbering (so later changes of the caller's object or its counters
     * stay out of the document); null removes the numbering.
     */
    public static void setListInfo(AttributeSet a, CharStyle info) {
        if (info == null) {
            a.removeAttribute(LIST_INFO);
        } else {
            a.addAttribute(LIST_INFO, info.copy());
        }
    }

    public static void putCharStyle(AttributeSet a, CharStyle info) {
        setListInfo(a, info);
    }

    public static void setCharStyle(AttributeSet a, CharStyle info) {
        setListInfo(a, info);
    }

    /**
     * Whether the paragraph has list numbering.
     */
    public static boolean isListParagraph(AttributeSet2 a) {
        return a != null && a.getAttribute(LIST_INFO) instanceof CharStyle;
    }

    /**
     * The font hint of the run properties (w:rFonts w:hint: "default", "eastAsia", "cs" ...);
     * "default" when there is none.
     */
    public static String getFontHint(AttributeSet2 a) {
        Object hint = a != null ? a.getAttribute(FONT_HINT) : null;
        return hint != null ? hint.toString() : "default";
    }

    // ---- export ----
    // The keys and readers of the conversion to the writefilter export model (RunPropertyBuilder,
    // DocumentFiller). A key of a property that has a WordML element of its own is that element's
    // tag; the others are keys of their own.

    public static final Object FONT_NAME_KEY = FONT_ASCII;
    public static final Object COLOR_KEY = FOREGROUND;
    public static final Object BACKGROUND_KEY = BACKGROUND;
    public static final Object CUSTOM_BACKGROUND_KEY = BACKGROUND;
    public static final Object BOLD_SELECTION_KEY = BOLD;
    public static final Object ITALIC_SELECTION_KEY = ITALIC;
    public static final Object UNDERLINE_SELECTION_KEY = XML.getTag("w:u");
    public static final Object UNDERLINE_TYPE_KEY = UNDERLINE_SELECTION_KEY;
    public static final Object STRIKE_SELECTION_KEY = XML.getTag("w:strike");
    public static final Object SUB_SUP_SELECTION_KEY = XML.getTag("w:vertAlign");
    public static final Object HIGHLIGHT_TYPE_KEY = XML.getTag("w:highlight");
    public static final Object SPACING_KEY = CHARACTER_SPACING;
    public static final Object SCALE_KEY = XML.getTag("w:w");
    public static final Object KERNING_KEY = XML.getTag("w:kern");
    public static final Object POSITION_KEY = XML.getTag("w:position");
    public static final Object EFFECT_KEY = XML.getTag("w:effect");
    public static final Object EMPHASIS_KEY = XML.getTag("w:em");
    public static final Object FIT_TEXT_KEY = XML.getTag("w:fitText");
    public static final Object RUN_STYLE_KEY = XML.getTag("w:rStyle");
    public static final Object FIELD_CHAR_KEY = XML.Tag.FIELD_CHAR;
    public static final Object FIELD_CODE_KEY = XML.Tag.INSTR_TAG;
    public static final Object LINK_KEY = XML.getTag("w:hlink");

    /** whether a run is highlighted in the default colour */
    public static final Object DEFAULT_HIGHLIGHT_KEY = new ModelUtil("default-highlight");

    /** the left indent of a paragraph (w:ind w:left), in twips */
    public static final Object INDENT_KEY = new ModelUtil("indent");

    /** the section start type (w:type in w:sectPr) */
    public static final Object SECTION_TYPE_KEY = XML.getTag("w:type");

    /** the section's column widths and spacings, int[] {w0, s0, w1, s1 ...} */
    public static final Object CELL_WIDTHS_KEY = new ModelUtil("column-widths");

    /** the section's column line and equal-width settings */
    public static final Object ROW_VALUES_KEY = new ModelUtil("column-values");

    /** the section's column heights, int[] */
    public static final Object ROW_HEIGHTS_KEY = new ModelUtil("column-heights");

    /** the page borders of a section, a FrameAttributes */
    public static final Object TABLE_STYLE_KEY = new ModelUtil("page-borders");

    /** the character style and the paragraph spacing a section gives its text */
    public static final Object CHAR_STYLE_KEY = new ModelUtil("section-character-style");
    public static final Object PARA_SPACING_KEY = new ModelUtil("section-spacing");

    public static final Object TABS_KEY = XML.Tag.TAB_POSITION;

    /** the w:u values in the order of their codes */
    private static final String[] UNDERLINE_TYPES = {"none", "words", "single", "double",
        "dotted", "thick", "dash", "dot-dash", "dot-dot-dash", "wave"};

    /** the w:highlight values in the order of their codes */
    public static final String[] HIGHLIGHT_TYPES = {"none", "black", "blue", "cyan", "green",
        "magenta", "red", "yellow", "white", "dark-blue", "dark-cyan", "dark-green",
        "dark-magenta", "dark-red", "dark-yellow", "dark-gray", "light-gray"};

    /** the w:type values of a section in the order of their codes */
    private static final String[] SECTION_TYPES = {"continuous", "next-page", "next-column",
        "even-page", "odd-page"};

    private static int indexOf(Object value, String[] names, int otherwise) {
        if (value != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(value.toString())) {
                    return i;
                }
            }
        }
        return otherwise;
    }

    private static int intValue(AttributeSet2 a, Object key, int otherwise) {
        Object value = a.getAttribute(key);
        return value instanceof Integer ? ((Integer) value).intValue() : otherwise;
    }

    /**
     * The Latin font name of a run.
     */
    public static String getFontName(AttributeSet2 a) {
        return getFontName(a, (byte) 0);
    }

    public static int getIndent(AttributeSet2 a) {
        return intValue(a, INDENT_KEY, 0);
    }

    /**
     * The underline code of a run: 0 none, 1 words, 2 single, 3 double, 4 dotted ...
     */
    public static int getUnderlineType(AttributeSet2 a) {
        Object u = a.getAttribute(UNDERLINE_TYPE_KEY);
        if (u instanceof Boolean) {
            return ((Boolean) u).booleanValue() ? 2 : 0;
        }
        return indexOf(u, UNDERLINE_TYPES, u != null ? 2 : 0);
    }

    public static int getUnderlineStyle(AttributeSet2 a) {
        return getUnderlineType(a);
    }

    /**
     * The highlight code of a run: 0 none, 1 black, 2 blue ... (the order of w:highlight's values).
     */
    public static int getHighlightType(AttributeSet2 a) {
        return indexOf(a.getAttribute(HIGHLIGHT_TYPE_KEY), HIGHLIGHT_TYPES, 0);
    }

    /**
     * The background colour of a run; white when it has none.
     */
    public static Color getBackgroundColor(AttributeSet2 a) {
        Color c = getBackground(a);
        return c != null ? c : Color.white;
    }

    /** the space between the characters of a run, in twips */
    public static int getSpacing(AttributeSet2 a) {
        return intValue(a, SPACING_KEY, 0);
    }

    /** the width scale of a run, in percent */
    public static int getScale(AttributeSet2 a) {
        return intValue(a, SCALE_KEY, 100);
    }

    public static boolean isStrike(AttributeSet2 a) {
        return Boolean.TRUE.equals(a.getAttribute(STRIKE_SELECTION_KEY));
    }

    /**
     * The kind of a run the reader marks (7 the mark that ends a table row, 8 a symbol); 0 for
     * text.
     */
    public static int getRunType(AttributeSet2 a) {
        Object type = a.getAttribute("runtype");
        return type instanceof Integer ? ((Integer) type).intValue() : 0;
    }

    public static Object getCharStyleValue(AttributeSet2 a) {
        return a.getAttribute(CHAR_STYLE_KEY);
    }

    public static Object getFontValue(AttributeSet2 a) {
        return a.getAttribute(PARA_SPACING_KEY);
    }

    public static Object getTabValue(AttributeSet2 a) {
        return a.getAttribute(TABS_KEY);
    }

    public static Object getIndentValue(AttributeSet2 a) {
        return a.getAttribute(INDENT_KEY);
    }

    public static Object getRowValues(AttributeSet2 a) {
        return a.getAttribute(ROW_VALUES_KEY);
    }

    public static int[] getCellWidths(AttributeSet2 a) {
        Object widths = a.getAttribute(CELL_WIDTHS_KEY);
        return widths instanceof int[] ? (int[]) widths : null;
    }

    /**
     * The number of the section's columns: one for each width of its column widths.
     */
    public static int getColumnCount(AttributeSet2 a) {
        int[] widths = getCellWidths(a);
        return widths != null ? (widths.length + 1) / 2 : 1;
    }

    public static int[] getRowHeights(AttributeSet2 a) {
        Object heights = a.getAttribute(ROW_HEIGHTS_KEY);
        return heights instanceof int[] ? (int[]) heights : null;
    }

    public static FrameAttributes getTableStyle(AttributeSet2 a) {
        Object borders = a.getAttribute(TABLE_STYLE_KEY);
        return borders instanceof FrameAttributes ? (FrameAttributes) borders : null;
    }

    /**
     * The start type of a section: 0 continuous, 1 next page, 2 next column, 3 even page, 4 odd
     * page; 1 when none is set.
     */
    public static int getSectionType(AttributeSet2 a) {
        return indexOf(a.getAttribute(SECTION_TYPE_KEY), SECTION_TYPES, 1);
    }

    // ---- editor ----

    /** the typing group of an edit's context (UndoUtils.typingContext), an Integer */
    public static final Object UNDO_GROUP = new ModelUtil("undo-group");

    /** whether an edit's context ends its typing group (white space was typed), a Boolean */
    public static final Object UNDO_GROUP_END = new ModelUtil("undo-group-end");

    /** whether an edit of the context undoes with the significant edit before it, a Boolean */
    public static final Object UNDO_INSIGNIFICANT = new ModelUtil("undo-insignificant");

    /** a component embedded in the text in place of a run's characters, a java.awt.Component */
    public static final Object COMPONENT = new ModelUtil("component");

    /**
     * The typing group of an edit's context attributes, -1 when the edit belongs to none.
     */
    public static int getGroupIndex(AttributeSet2 context) {
        Object group = context != null ? context.getAttribute(UNDO_GROUP) : null;
        return group instanceof Integer ? ((Integer) group).intValue() : -1;
    }

    /**
     * Whether the run is raised as superscript (w:vertAlign "superscript").
     */
    public static boolean isSuperscript(AttributeSet2 a) {
        return "superscript".equals(a.getAttribute(SUB_SUP_SELECTION_KEY));
    }

    /**
     * Raises the run as superscript, or puts it on the baseline.
     */
    public static void setSuperscript(AttributeSet a, boolean superscript) {
        a.addAttribute(SUB_SUP_SELECTION_KEY, superscript ? "superscript" : "baseline");
    }

    /**
     * Whether the run is lowered as subscript (w:vertAlign "subscript").
     */
    public static boolean isSubscript(AttributeSet2 a) {
        return "subscript".equals(a.getAttribute(SUB_SUP_SELECTION_KEY));
    }

    public static void setSubscript(AttributeSet a, boolean subscript) {
        a.addAttribute(SUB_SUP_SELECTION_KEY, subscript ? "subscript" : "baseline");
    }

    /**
     * Whether the run is underlined in any way (w:u other than "none").
     */
    public static boolean isUnderlined(AttributeSet2 a) {
        return getUnderlineType(a) != 0;
    }

    /**
     * Underlines the run with a single line, or takes its underline off.
     */
    public static void setUnderlined(AttributeSet a, boolean underlined) {
        a.addAttribute(UNDERLINE_TYPE_KEY, underlined ? "single" : "none");
    }

    /**
     * Sets the underline of the run by its code (see getUnderlineType): 0 none, 1 words,
     * 2 single, 3 double ...
     */
    public static void setUnderlineType(AttributeSet a, int type) {
        a.addAttribute(UNDERLINE_TYPE_KEY,
                type >= 0 && type < UNDERLINE_TYPES.length ? UNDERLINE_TYPES[type] : "single");
    }

    /**
     * Sets the colour of the run's text (w:color).
     */
    public static void applyColor(AttributeSet a, Color color) {
        a.addAttribute(FOREGROUND, color);
    }

    /**
     * Sets the name of the style a run is formatted with.
     */
    public static void setStyleName(AttributeSet a, String name) {
        a.addAttribute(STYLE_NAME, name);
    }

    /**
     * Sets the id of the character style of a run (w:rStyle).
     */
    public static void setStyleId(AttributeSet a, String id) {
        a.addAttribute(RUN_STYLE_KEY, id);
    }

    /** how far a paragraph was merged into the one before by backspaces: 2, 1 or 0 */
    public static final Object MERGE_STATE = new ModelUtil("merge-state");

    public static int getMergeState(AttributeSet2 a) {
        Object state = a.getAttribute(MERGE_STATE);
        return state instanceof Integer ? ((Integer) state).intValue() : 0;
    }

    public static void setMergeState(AttributeSet a, int state) {
        a.addAttribute(MERGE_STATE, Integer.valueOf(state));
    }

    /**
     * Sets the footnote numbering of a section (see getFootnoteProperties).
     */
    public static void setFootnoteProperties(AttributeSet a, BorderStyle2 footnotes) {
        a.addAttribute(FOOTNOTE_PROPERTIES, footnotes.createCopy());
    }

    /**
     * Sets the endnote numbering of a section (see getEndnoteProperties).
     */
    public static void setEndnoteProperties(AttributeSet a, AlphaSequenceFormat endnotes) {
        a.addAttribute(ENDNOTE_PROPERTIES, endnotes.createCopy());
    }

    /**
     * Whether text typed with the attributes may go in: not inside a field's result (a run of a
     * field that is not its code).
     */
    public static boolean checkEditable(AttributeSet2 a) {
        return !(isField(a) && !isFieldCode(a));
    }

    /**
     * The styles of the sheet, each once, in the sheet's order.
     */
    public static java.util.Vector getStyles(StyleSheet sheet) {
        return getAllStyleProperties(sheet);
    }

    /**
     * The table style of the given style id as the table commands name it: its key in the style
     * sheet ("\\Table\\" and the id, see createStyleKey).
     */
    public static String getTableStyle(String styleId) {
        return createStyleKey("table", styleId);
    }

    /**
     * Sets the paragraph style the run's character style is linked to (w:link).
     */
    public static void setStyleLink(AttributeSet a, String name) {
        a.addAttribute(XML.Tag.STYLE_LINK, name);
    }

    /** a paragraph's list level: the level lives in its list numbering (LIST_INFO) */
    public static final Object LIST_LEVEL = LIST_INFO;

    /** a paragraph's list numbering (LIST_INFO) */
    public static final Object NUMBERING = LIST_INFO;

    /**
     * The list level (0 to 8) of a paragraph or a style's own numbering; -1 when it has none.
     */
    public static int getListLevel(AttributeSet2 a) {
        Object info = a != null ? a.getAttribute(LIST_INFO) : null;
        return info instanceof CharStyle ? ((CharStyle) info).getLevel() : -1;
    }

    /**
     * Puts the numbering the set carries at another level; a set with no numbering stays as it
     * is (the caller copies the paragraph's numbering in first).
     */
    public static void setListLevel(AttributeSetWrapper a, int level) {
        Object info = a.getAttribute(LIST_INFO);
        if (info instanceof CharStyle) {
            CharStyle moved = ((CharStyle) info).copy();
            moved.setLevel(level);
            a.addAttribute(LIST_INFO, moved);
        }
    }

    /**
     * Whether the style is a built-in heading, "heading 1" to "heading 9" (see
     * StyleSheet.getBuiltinStyle).
     */
    public static boolean isLevelStyle(Properties style) {
        return getStyleLevel(style) > 0;
    }

    /**
     * The level of a built-in heading style, 1 to 9; 0 for any other style.
     */
    public static int getStyleLevel(Properties style) {
        String name = style != null ? style.getName() : null;
        if (name != null && name.length() == 9 && name.regionMatches(true, 0, "heading ", 0, 8)) {
            char level = name.charAt(8);
            if (level >= '1' && level <= '9') {
                return level - '0';
            }
        }
        return 0;
    }

    /**
     * Takes the list numbering off the paragraph's own attributes.
     */
    public static void removeListReference(AttributeSet2 a) {
        if (a instanceof AttributeSet) {
            ((AttributeSet) a).removeAttribute(LIST_INFO);
        }
    }

    /**
     * Takes the list level off the paragraph; the level is part of the numbering, so the
     * numbering goes.
     */
    public static void removeListLevel(AttributeSet2 a) {
        removeListReference(a);
    }

    /** The same as removeListReference: the bullet command resets a paragraph's list first. */
    public static void resetAlignment(AttributeSet2 a) {
        removeListReference(a);
    }

    /** The same as removeListLevel. */
    public static void removeTabs(AttributeSet2 a) {
        removeListLevel(a);
    }

    /** The paragraph's left indent in twips (see getLeftIndent). */
    public static void setLeftIndent(AttributeSet a, int twips) {
        setIndent(a, twips);
    }

    /** The space before the paragraph in twips, which a drag on the vertical ruler sets. */
    public static void setSpacing(AttributeSetWrapper a, int twips) {
        setSpaceBefore(a, twips);
    }

    /** Takes the space before the paragraph off the set (see setSpacing). */
    public static void resetSpacing(AttributeSetWrapper a) {
        a.removeAttribute(SPACE_BEFORE);
    }

    /** The kind of the run to insert (RUN_KIND): 6 a line break, 5 a column break, 4 a page break. */
    public static void setFlags(AttributeSetWrapper a, int kind) {
        setRunKind(a, kind);
    }

    public static void setBreakType(AttributeSetWrapper a, int kind) {
        setRunKind(a, kind);
    }

    /** The kind of a run (RUN_KIND); 4 for a page break. */
    public static int getBreakType(AttributeSet2 a) {
        return getKind(a);
    }

    /** whether the caret entered a field at the field's own offset (Boolean); CaretMoveAction2 sets it */
    public static final Object EMPTY_FIELD = new ModelUtil("empty-field");

    public static void setEmptyField(AttributeSetWrapper a, boolean on) {
        a.addAttribute(EMPTY_FIELD, Boolean.valueOf(on));
    }

    /** Whether a run belongs to a field (see isField). */
    public static boolean isFieldText(AttributeSet2 a) {
        return isField(a);
    }

    /** The field mark of a run (FIELD_INFO), or null. */
    public static FieldSpec getField(AttributeSet2 a) {
        return getFieldSpec(a);
    }

    public static FieldSpec findFieldSpec(AttributeSet2 a) {
        return getFieldSpec(a);
    }

    /** Whether a run is a field's begin, separator or end mark (FIELD_MARKER). */
    public static boolean isFieldChar(AttributeSet2 a) {
        return a != null && Boolean.TRUE.equals(a.getAttribute(FIELD_MARKER));
    }

    /** Takes the field-mark flag off the run's own attributes. */
    public static void clearField(AttributeSet2 a) {
        if (a instanceof AttributeSet) {
            ((AttributeSet) a).removeAttribute(FIELD_MARKER);
        }
    }

    /** Marks a field's mark as a plain character (no field mark) or not. */
    public static void setPlainCharFlag(AttributeSetWrapper a, boolean on) {
        a.addAttribute(FIELD_MARKER, Boolean.valueOf(!on));
    }

    /** Whether an element can be selected as one object: a drawing or picture. */
    public static boolean isSelectable(AttributeSet2 a) {
        return a != null && (a.getAttribute(SHAPE) != null || getKind(a) == KIND_SHAPE);
    }

    /** Whether a run is right-to-left (w:rtl): 1, else 0. */
    public static int getRtl(AttributeSet2 a) {
        return a != null && Boolean.TRUE.equals(a.getAttribute(XML.getTag("w:rtl"))) ? 1 : 0;
    }

    /** Whether a run ends a word whatever its text: a break, tab, drawing or field mark. */
    public static boolean isWordBreak(AttributeSet2 a) {
        return getElementType(a) != 0 || getFieldSpec(a) != null;
    }

    /** a run's language, the w:val of w:lang (a String); its w:fareast and w:bidi languages are
     * kept under AttributeName.wFareast and AttributeName.wBidi */
    public static final Object LANGUAGE = XML.getTag("w:lang");

    /**
     * The languages of a run (w:lang): 0 its w:val, 1 its w:fareast, 2 its w:bidi; the
     * default locale where the run names none.
     */
    public static java.util.Locale[] getLocales(AttributeSet2 a) {
        Object[] names = {
            a != null ? a.getAttribute(LANGUAGE) : null,
            a != null ? a.getAttribute(AttributeName.wFareast) : null,
            a != null ? a.getAttribute(AttributeName.wBidi) : null};
        java.util.Locale[] locales = new java.util.Locale[names.length];
        for (int i = 0; i < names.length; i++) {
            locales[i] = names[i] instanceof String && ((String) names[i]).length() > 0
                    ? java.util.Locale.forLanguageTag((String) names[i]) : java.util.Locale.getDefault();
        }
        return locales;
    }

    /**
     * Which of getLocales a run's text is in: 2 right-to-left or complex script, 1 East Asian
     * (its font hint), else 0.
     */
    public static int getLanguageIndex(AttributeSet2 a) {
        String hint = getFontHint(a);
        if (getRtl(a) != 0 || "cs".equals(hint)) {
            return 2;
        }
        return "fareast".equals(hint) || "eastAsia".equals(hint) ? 1 : 0;
    }

    public static int getLocaleIndex(AttributeSet2 a) {
        return getLanguageIndex(a);
    }

    // ---- reader ----

    // Keys of what the reader stores that is not one WordML element (see the class comment).

    /** the sheet key of a style being read ("\Table\id", "\Character\id" or the paragraph id) */
    public static final Object STYLE_KEY = new ModelUtil("style-key");

    /** a character style's id (w:rStyle), a String; a run resolves through the style */
    public static final Object CHARACTER_STYLE = RUN_STYLE_KEY;


    /** the run kinds (RUN_KIND) the reader gives a drawing's character and a page number */
    public static final int KIND_SHAPE = 2;
    public static final int KIND_PAGE_NUMBER = 16;

    /** whether a run character is a field mark (Boolean) */
    public static final Object FIELD_MARKER = new ModelUtil("field-marker");

    /** whether a run character is a tab or the like (Boolean) */
    public static final Object SPECIAL = new ModelUtil("special-char");

    /** whether a run character is a hyphen placeholder (Boolean) */
    public static final Object PLACEHOLDER = new ModelUtil("placeholder");

    /** whether a field mark came with a fragment inserted into the document (Boolean) */
    public static final Object INSERT_FRAGMENT = new ModelUtil("insert-fragment");

    /** a symbol (w:sym), a StringCharPair of font and character */
    public static final Object SYMBOL = "symbol";

    /** The marks that belong to one character, which the reader takes off a run after it. */
    public static Object[] contentMarks() {
        return new Object[] {RUN_KIND, FIELD_INFO, FIELD_MARKER, SPECIAL, PLACEHOLDER,
            INSERT_FRAGMENT, SYMBOL, "runtype"};
    }

    /** a form field's data (w:ffData), a FieldAttributeSet; and its data bytes */
    public static final Object FORM_FIELD = new ModelUtil("form-field");
    public static final Object FIELD_DATA = new ModelUtil("field-data");

    /** the drawing of a VML element, an XMLReader.ShapeData */
    public static final Object SHAPE = new ModelUtil("shape");

    /** the ruby of a run (w:ruby), an XMLReader.Ruby */
    public static final Object RUBY = new ModelUtil("ruby");

    /** the page setup of a section, a PageLayout (twips) */
    public static final Object PAGE_SETUP_KEY = new ModelUtil("page-setup");

    /** a section's page borders, a FrameAttributes */
    public static final Object PAGE_BORDERS = TABLE_STYLE_KEY;

    /** a section's column count, Integer; its column widths (int[], the width and the space of
     * each column in turn; a table's grid goes to TABLE_GRID) */
    public static final Object COLUMN_COUNT = new ModelUtil("column-count");
    public static final Object COLUMN_WIDTHS = CELL_WIDTHS_KEY;

    /** a section's note numbering, a BorderStyle2 for footnotes and an AlphaSequenceFormat for
     * endnotes; its header and footer numbering and its other numbering formats */
    public static final Object FOOTNOTE_PROPERTIES = XML.getTag("w:footnotePr");
    public static final Object ENDNOTE_PROPERTIES = XML.getTag("w:endnotePr");
    public static final Object HEADER_FORMAT = new ModelUtil("header-format");
    public static final Object FOOTER_FORMAT = new ModelUtil("footer-format");
    public static final Object SECTION_FORMATS = new ModelUtil("section-formats");

    /** a section's page and line numbering start, a Numbering */
    public static final Object PAGE_NUMBERING = new ModelUtil("page-numbering");
    public static final Object LINE_NUMBERING = new ModelUtil("line-numbering");

    /** a section's vertical alignment (w:vAlign of w:sectPr), Integer */
    public static final Object SECTION_VERTICAL_ALIGNMENT = new ModelUtil("section-vertical-alignment");

    /** whether a note hides its reference mark (Boolean) */
    public static final Object SUPPRESS_REF = new ModelUtil("suppress-ref");

    /** the section a paragraph in an annotation belongs to */
    public static final Object SECTION = new ModelUtil("section");

    /** the key of w:spacing read in a paragraph (its values go to SPACE_BEFORE and the like) */
    public static final Object PARAGRAPH_SPACING = new ModelUtil("paragraph-spacing");

    /** a table's alignment (w:jc of w:tblPr or w:trPr), Integer */
    public static final Object TABLE_ALIGNMENT = new ModelUtil("table-alignment");

    /** a run's border (w:bdr), a BorderStyle */
    public static final Object RUN_BORDER = XML.getTag("w:bdr");

    /** shading (w:shd), a BorderStyles: of a run, and of a paragraph, table or cell */
    public static final Object SHADING = new ModelUtil("shading");
    public static final Object RUN_SHADING = new ModelUtil("run-shading");

    /** a paragraph's run attributes at its mark: the context they were read in */
    public static final Object BREAK_CONTEXT = new ModelUtil("break-context");

    /** the row attributes the paragraph of a row end carries */
    public static final Object ROW_FRAGMENT = new ModelUtil("row-fragment");

    /** the conditional formatting of a table cell (w:cnfStyle), Integer bits */
    public static final Object CONDITIONAL_FORMAT = new ModelUtil("conditional-format");

    /** a table style's name (w:tblStyle), a String */
    public static final Object TABLE_STYLE = XML.getTag("w:tblStyle");

    /** the font of a run by id and its width percentage (wx:font) */
    public static final Object FONT_ID = new ModelUtil("font-id");
    public static final Object FONT_PERCENT = new ModelUtil("font-percent");

    /** whether a block (w:docPr) holds flags (Boolean) */
    public static final Object BLOCK = new ModelUtil("block");

    /** the settings' language values, charsets of languages and binary data (name to bytes) */
    public static final Object LANGUAGE_SETTINGS = new ModelUtil("language-settings");
    public static final Object CHARSETS = new ModelUtil("charsets");
    public static final Object BINARY_DATA = new ModelUtil("binary-data");

    /** the text a paragraph keeps that is no run (w:delText) */
    public static final Object CONTENT_TEXT = new ModelUtil("content-text");

    /** the unit convertValue reads a value in, and the values parseIntValue falls back to */
    public static final int DEFAULT_UNIT = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int FALLBACK_VALUE = 0;
    public static final int FONT_TYPE = 0;

    /** w:tblOverlap's values */
    public static final String[] VALUE_NAMES = {"never", "overlap"};

    /** the border style names of WordML (w:val of a border side), at the index of the style code */
    public static final String[] BORDER_TYPES = {"nil", "single", "thick", "double", "dotted",
        "dashed", "dot-dash", "dot-dot-dash", "triple", "thin-thick-small-gap",
        "thick-thin-small-gap", "thin-thick-thin-small-gap", "thin-thick-medium-gap",
        "thick-thin-medium-gap", "thin-thick-thin-medium-gap", "thin-thick-large-gap",
        "thick-thin-large-gap", "thin-thick-thin-large-gap", "wave", "double-wave",
        "dash-small-gap", "dash-dot-stroked", "three-d-emboss", "three-d-engrave", "outset", "inset"};

    /** the words of the elements whose value handlers read as numbers, at their code */
    private static final java.util.Map<String, String[]> ENUM_VALUES = new java.util.HashMap<String, String[]>();

    static {
        ENUM_VALUES.put("w:jc", new String[] {"left", "center", "right", "both", "distribute"});
        ENUM_VALUES.put("table-alignment", new String[] {"left", "center", "right"});
        ENUM_VALUES.put("w:vAlign", new String[] {"top", "center", "both", "bottom"});
        ENUM_VALUES.put("section-vertical-alignment", new String[] {"top", "center", "both", "bottom"});
        ENUM_VALUES.put("w:vmerge", new String[] {"continue", "restart"});
        ENUM_VALUES.put("w:hmerge", new String[] {"continue", "restart"});
        ENUM_VALUES.put("w:view", new String[] {"none", "print", "outline", "master-pages", "normal", "web"});
        ENUM_VALUES.put("w:tblLayout", new String[] {"Fixed", "Auto"});
        ENUM_VALUES.put("w:proofState", new String[] {"clean", "dirty"});
        ENUM_VALUES.put("w:textAlignment", new String[] {"top", "center", "baseline", "bottom", "auto"});
    }

    /** The words an element's number codes stand for; null for an element without any. */
    public static String[] enumValues(Object key) {
        return key != null ? ENUM_VALUES.get(key.toString()) : null;
    }

    /** The alternate of an on/off element, which its on turns off (w:caps and w:smallCaps ...). */
    private static Object alternateOf(Object key) {
        String[][] pairs = {{"w:caps", "w:smallCaps"}, {"w:strike", "w:dstrike"}};
        String name = key != null ? key.toString() : "";
        for (String[] pair : pairs) {
            if (pair[0].equals(name)) {
                return XML.getTag(pair[1]);
            }
            if (pair[1].equals(name)) {
                return XML.getTag(pair[0]);
            }
        }
        return null;
    }

    private static void put(AttributeSet a, Object key, Object value) {
        if (a != null && key != null) {
            a.addAttribute(key, value);
        }
    }

    // The generic setters: the value of the element being read, under its key (getCurrentKey).

    public static void setToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setOnOff(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setBooleanFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setCharToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setToggleFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setPrimaryFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setParaFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setParaToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setParagraphToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setStyleToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setFlagValue(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setCharacterFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setCellFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setContextFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setOnOffFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setKeepFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setPageFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setBooleanProperty(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setFlagProperty(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setVisible(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setPrint(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setPcToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setIcToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setEcToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setOption(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setOnOffStyle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setLayoutFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setFieldFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setFlagState(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setEnabled(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setToggleValue(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setAutoToggle(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }
    public static void setAttrFlag(AttributeSet a, boolean on) { putCurrent(a, Boolean.valueOf(on)); }

    public static void setIntValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setIntAttribute(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setIntegerValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setNumberValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setMeasuredValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setMeasure(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setValueAttribute(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setAttributeValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setRowValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setParaValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setTableValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setCellValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setSectionValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setEnumValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setEnumAttribute(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void setCharLength(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }
    public static void applyValue(AttributeSet a, int value) { putCurrent(a, Integer.valueOf(value)); }

    public static void setValue(AttributeSet a, String value) { putCurrent(a, value); }
    public static void setStringValue(AttributeSet a, String value) { putCurrent(a, value); }
    public static void setTextValue(AttributeSet a, String value) { putCurrent(a, value); }
    public static void setTextContent(AttributeSet a, String value) { putCurrent(a, value); }
    public static void setText(AttributeSet a, String value) { putCurrent(a, value); }
    public static void setTextOf(AttributeSet a, String value) { putCurrent(a, value); }
    public static void setAttr(AttributeSet a, String value) { putCurrent(a, value); }

    /** Turns the alternate of the element being read (w:smallCaps for w:caps ...) on or off. */
    public static void setAlternateFlag(AttributeSet a, boolean on) {
        put(a, alternateOf(getCurrentKey()), Boolean.valueOf(on));
    }

    /** The first (spelling) and second (grammar) value of the element being read, an int[2]. */
    public static void setLeftValue(AttributeSet a, int value) { setPair(a, 0, value); }
    public static void setRightValue(AttributeSet a, int value) { setPair(a, 1, value); }

    private static void setPair(AttributeSet a, int index, int value) {
        Object key = getCurrentKey();
        if (a == null || key == null) {
            return;
        }
        Object old = a.getAttribute(key);
        int[] pair = old instanceof int[] ? ((int[]) old).clone() : new int[2];
        pair[index] = value;
        a.addAttribute(key, pair);
    }

    /** Removes what the attribute set holds, the resolving parent except, when reset is asked. */
    public static void resetAttributes(AttributeSet a, boolean reset) {
        if (a == null || !reset) {
            return;
        }
        Object parent = a.getAttribute(PARENT_STYLE);
        Object tag = a.getAttribute(TAG_KEY);
        java.util.List<Object> names = java.util.Collections.list(a.getAttributeNames());
        for (Object name : names) {
            a.removeAttribute(name);
        }
        put(a, PARENT_STYLE, parent);
        put(a, TAG_KEY, tag);
    }

    // The specific setters, under their keys.

    /** A run's character style by id (w:rStyle). */
    public static void setCharStyle(AttributeSet a, String id) { put(a, CHARACTER_STYLE, id); }

    public static void setRunKind(AttributeSet a, int kind) { put(a, RUN_KIND, Integer.valueOf(kind)); }
    public static void setInsType(AttributeSet a, int kind) { put(a, RUN_KIND, Integer.valueOf(kind)); }
    public static void applyCharStyle(AttributeSet a, int kind) { put(a, RUN_KIND, Integer.valueOf(kind)); }

    public static void setFieldSpec(AttributeSet a, FieldSpec spec) { put(a, FIELD_INFO, spec); }
    public static void applyState(AttributeSet a, FieldSpec spec) { put(a, FIELD_INFO, spec); }
    public static void setFieldMarker(AttributeSet a, boolean on) { put(a, FIELD_MARKER, Boolean.valueOf(on)); }
    public static void setFieldCharFlag(AttributeSet a, boolean on) { put(a, FIELD_MARKER, Boolean.valueOf(on)); }
    public static void setStateFlag(AttributeSet a, boolean on) { put(a, FIELD_MARKER, Boolean.valueOf(on)); }
    public static void setInsertFragment(AttributeSet a, boolean on) { put(a, INSERT_FRAGMENT, Boolean.valueOf(on)); }
    public static void setFragmentFlag(AttributeSet a, boolean on) { put(a, INSERT_FRAGMENT, Boolean.valueOf(on)); }
    public static void setSpecialChar(AttributeSet a, boolean on) { put(a, SPECIAL, Boolean.valueOf(on)); }
    public static void setCharFlag(AttributeSet a, boolean on) { put(a, PLACEHOLDER, Boolean.valueOf(on)); }
    public static void setFieldData(AttributeSet a, byte[] data) { put(a, FIELD_DATA, data); }

    public static void setSuppressRef(AttributeSet a, boolean on) { put(a, SUPPRESS_REF, Boolean.valueOf(on)); }
    public static void setSection(AttributeSet a, AttributeSet2 section) { put(a, SECTION, section); }
    public static void setBlockFlag(AttributeSet a, boolean on) { put(a, BLOCK, Boolean.valueOf(on)); }
    public static void setCTMark(AttributeSet a, int mask) { put(a, CONDITIONAL_FORMAT, Integer.valueOf(mask)); }
    public static void setTableStyle(AttributeSet a, String name) { put(a, TABLE_STYLE, name); }
    public static void setFontId(AttributeSet a, int id) { put(a, FONT_ID, Integer.valueOf(id)); }
    public static void setFontPercent(AttributeSet a, int percent) { put(a, FONT_PERCENT, Integer.valueOf(percent)); }

    /** the space and position of w:fitText: the width in twips and the id of the fitted run */
    public static void setSpace(AttributeSet a, int twips) { putCurrent(a, Integer.valueOf(twips)); }
    public static void setLocation(AttributeSet a, int id) { put(a, FIT_TEXT_ID, Integer.valueOf(id)); }

    /** the id that joins the runs of one w:fitText */
    public static final Object FIT_TEXT_ID = new ModelUtil("fit-text-id");

    public static void setIndent(AttributeSet a, int twips) { put(a, LEFT_INDENT, Integer.valueOf(twips)); }
    public static void setRightIndent(AttributeSet a, int twips) { put(a, RIGHT_INDENT, Integer.valueOf(twips)); }
    public static void setFirstLineIndent(AttributeSet a, int twips) { put(a, FIRST_LINE_INDENT, Integer.valueOf(twips)); }
    public static void setSpaceBefore(AttributeSet a, int twips) { put(a, SPACE_BEFORE, Integer.valueOf(twips)); }
    public static void setSpaceAfter(AttributeSet a, int twips) { put(a, SPACE_AFTER, Integer.valueOf(twips)); }

    /** The line spacing: w:line with its rule ("auto" 240ths of a line, "exact", "at-least" twips). */
    public static void setLineSpacing(AttributeSet a, int line, String rule) {
        put(a, LINE_SPACING, Integer.valueOf(line));
        put(a, LINE_RULE, rule != null ? rule : "auto");
    }

    /** The borders of the border container being read (w:pBdr, w:tblBorders, w:tcBorders). */
    public static void setBorders(AttributeSet a, BorderSet borders) { putCurrent(a, borders); }
    public static void setRunBorder(AttributeSet a, BorderStyle border) { put(a, RUN_BORDER, border); }

    /** A background: its fill colour, pattern (the index of its w:val in SHADING_PATTERNS) and pattern colour. */
    public static void setShading(AttributeSet a, Color fill, String pattern, Color color) {
        Object key = getCurrentKey() == RUN_SHADING ? RUN_SHADING : SHADING;
        int code = 0;
        for (int i = 0; pattern != null && i < SHADING_PATTERNS.length; i++) {
            if (SHADING_PATTERNS[i].equals(pattern)) {
                code = i;
            }
        }
        put(a, key, new BorderStyles(code, color, fill, null));
    }

    /** the w:val names of shading patterns, at their code */
    public static final String[] SHADING_PATTERNS = {"clear", "solid", "pct-5", "pct-10", "pct-12",
        "pct-15", "pct-20", "pct-25", "pct-30", "pct-35", "pct-37", "pct-40", "pct-45", "pct-50",
        "pct-55", "pct-60", "pct-62", "pct-65", "pct-70", "pct-75", "pct-80", "pct-85", "pct-87",
        "pct-90", "pct-95", "horz-stripe", "vert-stripe", "reverse-diag-stripe", "diag-stripe",
        "horz-cross", "diag-cross", "thin-horz-stripe", "thin-vert-stripe",
        "thin-reverse-diag-stripe", "thin-diag-stripe", "thin-horz-cross", "thin-diag-cross", "nil"};

    /** One margin of a table's or cell's cells: 0 top, 1 left, 2 bottom, 3 right (twips). */
    public static void setCellMargin(AttributeSet a, int side, int twips) {
        if (a == null || side < 0 || side > 3) {
            return;
        }
        Object old = a.getAttribute(CELL_MARGINS);
        int[] margins = old instanceof int[] ? ((int[]) old).clone() : new int[4];
        margins[side] = twips;
        a.addAttribute(CELL_MARGINS, margins);
    }

    public static void setCellSpacing(AttributeSet a, int twips) { put(a, CELL_SPACING, Integer.valueOf(twips)); }

    public static void setPageLayout(AttributeSet a, PageLayout layout) { put(a, PAGE_SETUP_KEY, layout); }
    public static void setFrameAttributes(AttributeSet a, FrameAttributes frame) { put(a, PAGE_BORDERS, frame); }
    public static void setColumnCount(AttributeSet a, int count) { put(a, COLUMN_COUNT, Integer.valueOf(count)); }
    public static void setColumnSpace(AttributeSet a, int twips) { put(a, COLUMN_SPACING, Integer.valueOf(twips)); }
    public static void setColumnSeparator(AttributeSet a, boolean on) { put(a, XML.getTag("w:sep"), Boolean.valueOf(on)); }

    /** Column widths (int[], a ColumnWidths, or null for equal columns): a table's grid (w:tblGrid), or a section's columns. */
    public static void setColumnWidths(AttributeSet a, Object widths) {
        Object value = widths instanceof ColumnWidths ? ((ColumnWidths) widths).getWidths() : widths;
        put(a, getCurrentKey() == TABLE_GRID ? TABLE_GRID : COLUMN_WIDTHS, value);
    }

    /** A value for a language (w:noLineBreaksAfter w:lang ...). */
    public static void setStringProperty(AttributeSet a, String key, String value) { put(a, key, value); }

    /** The charset of a language. */
    public static void putCharset(AttributeSet charsets, String language, String charset) { put(charsets, language, charset); }

    /** Appends text to what the set keeps as its text (w:delText of a paragraph). */
    public static void appendText(AttributeSet a, String text) {
        if (a == null || text == null || text.length() == 0) {
            return;
        }
        Object old = a.getAttribute(CONTENT_TEXT);
        a.addAttribute(CONTENT_TEXT, old instanceof String ? old + text : text);
    }

    /** Adds a numbering format to a section's list of them. */
    public static void addSectionFormat(AttributeSet a, AlphaSequenceFormat format) {
        if (a == null || format == null) {
            return;
        }
        Object old = a.getAttribute(SECTION_FORMATS);
        java.util.List<AlphaSequenceFormat> formats = new java.util.ArrayList<AlphaSequenceFormat>();
        if (old instanceof java.util.List) {
            formats.addAll((java.util.List<AlphaSequenceFormat>) old);
        }
        formats.add(format);
        a.addAttribute(SECTION_FORMATS, formats);
    }

    /** The value of a key, made and kept in the set when it holds none and can take it. */
    private static Object kept(AttributeSet2 a, Object key, Object made) {
        Object value = a != null ? a.getAttribute(key) : null;
        if (value != null) {
            return value;
        }
        if (a instanceof AttributeSet) {
            ((AttributeSet) a).addAttribute(key, made);
        }
        return made;
    }

    public static BorderStyle2 getFootnoteProperties(AttributeSet2 a) {
        return (BorderStyle2) kept(a, FOOTNOTE_PROPERTIES, new BorderStyle2());
    }

    public static AlphaSequenceFormat getEndnoteProperties(AttributeSet2 a) {
        return (AlphaSequenceFormat) kept(a, ENDNOTE_PROPERTIES, AlphaSequenceFormat.createEndnoteFormat());
    }

    public static AlphaSequenceFormat getHeaderSetter(AttributeSet2 a) {
        return (AlphaSequenceFormat) kept(a, HEADER_FORMAT, new AlphaSequenceFormat());
    }

    public static AlphaSequenceFormat getFooterSetter(AttributeSet2 a) {
        return (AlphaSequenceFormat) kept(a, FOOTER_FORMAT, new AlphaSequenceFormat());
    }

    public static Numbering getPageNumType(AttributeSet2 a) {
        return (Numbering) kept(a, PAGE_NUMBERING, new Numbering());
    }

    public static Numbering getLineNumType(AttributeSet2 a) {
        return (Numbering) kept(a, LINE_NUMBERING, new Numbering());
    }

    /**
     * The key of a style in the sheet: "\\Table\\" or "\\Character\\" and the id for table and
     * character styles, the bare id for paragraph (and other) styles.
     */
    public static String createStyleKey(String type, String id) {
        if ("table".equals(type)) {
            return "\\Table\\" + id;
        }
        if ("character".equals(type)) {
            return "\\Character\\" + id;
        }
        return id;
    }

    // The getters of what the reader stores.

    public static PageLayout getPageLayout(AttributeSet2 a) {
        Object layout = a != null ? a.getAttribute(PAGE_SETUP_KEY) : null;
        return layout instanceof PageLayout ? (PageLayout) layout : null;
    }





    public static int getLeftIndent(AttributeSet2 a) {
        Object v = a != null ? a.getAttribute(LEFT_INDENT) : null;
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }

    public static int getFirstLineIndent(AttributeSet2 a) {
        Object v = a != null ? a.getAttribute(FIRST_LINE_INDENT) : null;
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }


    /** The script a run's font hint names ("default", "fareast", "cs"). */
    public static String getScriptType(AttributeSet2 a) {
        Object hint = a != null ? a.getAttribute(FONT_HINT) : null;
        return hint != null ? hint.toString() : null;
    }


    public static String getFareastFont(AttributeSet2 a) {
        return a != null ? getFontName(a, (byte) 1) : null;
    }

    public static String getCsFont(AttributeSet2 a) {
        return a != null ? getFontName(a, (byte) 3) : null;
    }


    /**
     * Where a section's page or line numbering starts.
     */
    public static class Numbering {

        private int start = 1;

        public void setStart(int start) {
            this.start = start;
        }

        public int getStart() {
            return start;
        }
    }

    // ---- views ----
    // What the layout and the views read. A property WordML writes as one element is read from
    // its tag (w:jc, w:vertAlign, w:gridSpan, w:pBdr, w:tcBorders ...); the others have the keys
    // below. A paragraph's, cell's or run's attributes also resolve through its parent elements;
    // the getters of a paragraph's own properties (indents, spacing, borders, shading) read only
    // the paragraph and its style, so a paragraph in a cell does not take the cell's or table's.
    // Defaults: no indent, no space, single line spacing, left alignment, no border.

    /** the kind of a run (an Integer; 0 text): 2 a drawing (KIND_SHAPE), 4 a page break, 5 a
     * column break, 6 a line break, 7 the end of a row, 8 a symbol, 12 a note's reference mark in
     * its note, 15 a bookmark's mark, 16 a page number, 17 a note reference. The export reads the
     * same key (getRunType). */
    public static final Object RUN_KIND = "runtype";

    /** the field state of a field mark (w:fldChar), a FieldSpec */
    public static final Object FIELD_INFO = new ModelUtil("field-info");

    /** the indents of a paragraph (w:ind), Integers in twips: left, right, and the first line's
     * from the left (w:first-line, or minus w:hanging) */
    public static final Object LEFT_INDENT = INDENT_KEY;
    public static final Object RIGHT_INDENT = new ModelUtil("right-indent");
    public static final Object FIRST_LINE_INDENT = new ModelUtil("first-line-indent");

    /** the spacing of a paragraph (w:spacing): before and after (twips), the line (w:line, an
     * Integer) and its rule (w:line-rule, "auto", "exact" or "at-least") */
    public static final Object SPACE_BEFORE = new ModelUtil("space-before");
    public static final Object SPACE_AFTER = new ModelUtil("space-after");
    public static final Object LINE_SPACING = new ModelUtil("line-spacing");
    public static final Object LINE_RULE = new ModelUtil("line-rule");

    /** the space between a section's columns (w:cols w:space), an Integer in twips */
    public static final Object COLUMN_SPACING = new ModelUtil("column-spacing");

    /** the spacing between the cells of a table (w:tblCellSpacing), an Integer in twips */
    public static final Object CELL_SPACING = new ModelUtil("cell-spacing");

    /** the margins of a table's or a cell's text (w:tblCellMar, w:tcMar), int[] {top, left,
     * bottom, right} in twips */
    public static final Object CELL_MARGINS = new ModelUtil("cell-margins");

    /** the grid of a table (w:tblGrid), an int[] of widths in twips (or a ColumnWidths) */
    public static final Object TABLE_GRID = XML.getTag("w:tblGrid");

    /** the borders of a paragraph, a table and a cell, BorderSets (0 top, 1 left, 2 bottom,
     * 3 right, 4 between or inside horizontal, 5 inside vertical) under their elements' tags */
    public static final Object PARAGRAPH_BORDERS = XML.getTag("w:pBdr");
    public static final Object TABLE_BORDERS = XML.getTag("w:tblBorders");
    public static final Object CELL_BORDERS_KEY = XML.getTag("w:tcBorders");

    /** the frame of a paragraph (w:framePr), a FrameProperties */
    public static final Object FRAME_PROPERTIES = XML.getTag("w:framePr");

    /** a value the layout keeps on an element, and the state of the whole layout (root) */
    public static final Object LAYOUT_DATA = new ModelUtil("layout-data");
    public static final Object LAYOUT_STATE = new ModelUtil("layout-state");

    private static int intOf(AttributeSet2 a, Object key, int otherwise) {
        return toInt(a != null ? a.getAttribute(key) : null, otherwise);
    }

    private static int toInt(Object v, int otherwise) {
        if (v instanceof Integer) {
            return ((Integer) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
        return otherwise;
    }

    private static boolean flagOf(AttributeSet2 a, Object key) {
        Object v = a != null ? a.getAttribute(key) : null;
        return Boolean.TRUE.equals(v) || "on".equals(v) || "true".equals(v);
    }

    /** The value of the set itself or of its style, not of the elements it lies in. */
    private static Object ownValue(AttributeSet2 a, Object key) {
        if (a == null) {
            return null;
        }
        if (a.containsAttribute(key)) {
            return a.getAttribute(key);
        }
        AttributeSet2 style = a.getParent();
        return style != null && style != a ? style.getAttribute(key) : null;
    }

    /** A shading as the views paint it. */
    private static BorderStyles toShading(Object value) {
        return value instanceof BorderStyles ? (BorderStyles) value : null;
    }

    // runs

    /** The kind of a run (RUN_KIND); 0 for text. */
    public static int getKind(AttributeSet2 a) {
        return intOf(a, RUN_KIND, 0);
    }

    public static FieldSpec getFieldSpec(AttributeSet2 a) {
        Object spec = a != null ? a.getAttribute(FIELD_INFO) : null;
        return spec instanceof FieldSpec ? (FieldSpec) spec : null;
    }

    /**
     * The kind of a run as the views number it: 0 text, 2 a drawing, 3 a tab, 4 a page break,
     * 5 a column break, 6 a line break, 7 the end of a row, 8 a symbol, 11 a note's reference
     * mark in its note, 16 a page number, 17 a note reference; a bookmark's mark is text (its
     * character takes no room).
     */
    public static int getElementType(AttributeSet2 a) {
        int kind = getKind(a);
        switch (kind) {
        case 12:
            return 11;
        case 15:
            return 0;
        case 0:
            return getFieldSpec(a) == null && a != null && Boolean.TRUE.equals(a.getAttribute(SPECIAL)) ? 3 : 0;
        default:
            return kind;
        }
    }

    public static int getElementKind(AttributeSet2 a) {
        return getElementType(a);
    }

    /** Whether a run's text is measured as text: it is no field mark. */
    public static boolean isTextual(AttributeSet2 a) {
        return getFieldSpec(a) == null;
    }

    /** Whether a run is content of its own, not the mark of a field's begin, separator or end. */
    public static boolean isLeafContent(AttributeSet2 a) {
        return getFieldSpec(a) == null;
    }

    /** Whether a run belongs to a field: a field mark, or code of one. */
    public static boolean isField(AttributeSet2 a) {
        return getFieldSpec(a) != null || isFieldCode(a);
    }

    /** Whether a run is field code (w:instrText). */
    public static boolean isFieldCode(AttributeSet2 a) {
        return a != null && a.getAttribute(XML.Tag.INSTR_TAG) != null;
    }

    /**
     * Whether a run may show a page number's text: it is text, not a field's mark or code (whether
     * it is the result of a page number field, LineMeasurer.isPageField tells).
     */
    public static boolean hasAlphaText(AttributeSet2 a) {
        return getFieldSpec(a) == null && !isFieldCode(a);
    }

    /** Whether the text of a field's run is kept as a number; never for the views. */
    public static boolean isNumeric(AttributeSet2 a) {
        return false;
    }

    /** The kind of an equation field's part; 0. */
    public static int getSubtype(AttributeSet2 a) {
        return 0;
    }

    /** Whether the run is a mark that ends its paragraph of its own; the mark is text here. */
    public static boolean isParagraphEnd(AttributeSet2 a) {
        return false;
    }

    /** The form field kind of a run; its view kind. */
    public static int getFormType(AttributeSet2 a) {
        return getElementType(a);
    }

    /** The group of runs drawn on one baseline: the ruby they belong to; 0 for none. */
    public static int getSpanGroupId(AttributeSet2 a) {
        Object ruby = a != null ? a.getAttribute(RUBY) : null;
        return ruby != null ? System.identityHashCode(ruby) : 0;
    }

    /** The colour of a run's text; black by default. */
    public static Color getTextColor(AttributeSet2 a) {
        return getForeground(a);
    }

    public static Color getColor(AttributeSet2 a) {
        return getForeground(a);
    }

    /** The Latin font family of a run. */
    public static String getFontFamily(AttributeSet2 a) {
        return getFontName(a, (byte) 0);
    }

    public static String getAsciiFont(AttributeSet2 a) {
        return getFontName(a, (byte) 0);
    }

    public static String getAsciiFontName(AttributeSet2 a) {
        return getFontName(a, (byte) 0);
    }

    public static String getEastAsiaFont(AttributeSet2 a) {
        return getFontName(a, (byte) 1);
    }

    public static String getEastAsiaFontName(AttributeSet2 a) {
        return getFontName(a, (byte) 1);
    }

    public static String getComplexScriptFont(AttributeSet2 a) {
        return getFontName(a, (byte) 3);
    }

    public static String getComplexScriptFontName(AttributeSet2 a) {
        return getFontName(a, (byte) 3);
    }

    /** The script font kind of a run from its font hint: 1 East Asian, 2 complex, 0 other. */
    public static int getFontKind(AttributeSet2 a) {
        String hint = getFontHint(a);
        return "eastAsia".equals(hint) || "fareast".equals(hint) ? 1 : "cs".equals(hint) ? 2 : 0;
    }

    public static boolean isNormalWeight(AttributeSet2 a) {
        return !isBold(a);
    }

    /** 0 normal text, 1 capitals (w:caps), 2 small capitals (w:smallCaps). */
    public static int getCapsStyle(AttributeSet2 a) {
        return flagOf(a, XML.getTag("w:caps")) ? 1 : flagOf(a, XML.getTag("w:smallCaps")) ? 2 : 0;
    }

    /** Hidden (w:vanish); of a note, that its reference is a mark of its own (w:suppressRef), not a number. */
    public static boolean isHidden(AttributeSet2 a) {
        return flagOf(a, XML.getTag("w:vanish")) || flagOf(a, SUPPRESS_REF);
    }

    public static boolean isShadow(AttributeSet2 a) {
        return flagOf(a, XML.getTag("w:shadow"));
    }

    /** The space added after each character of a run, in twips. */
    public static int getCharacterSpacing(AttributeSet2 a) {
        return getSpacing(a);
    }

    /** How far a run is raised (w:position), in half points. */
    public static int getVerticalPosition(AttributeSet2 a) {
        return intOf(a, POSITION_KEY, 0);
    }

    /** 0 on the baseline, 1 superscript, 2 subscript (w:vertAlign of a run). */
    public static int getVerticalAlignment(AttributeSet2 a) {
        Object v = a != null ? a.getAttribute(SUB_SUP_SELECTION_KEY) : null;
        return "superscript".equals(v) ? 1 : "subscript".equals(v) ? 2 : 0;
    }

    public static int getVerticalAlign(AttributeSet2 a) {
        return getVerticalAlignment(a);
    }

    /** The name of a run's highlight colour (w:highlight), or null. */
    public static String getHighlight(AttributeSet2 a) {
        Object h = a != null ? a.getAttribute(HIGHLIGHT_TYPE_KEY) : null;
        return h == null || "none".equals(h.toString()) || Boolean.TRUE.equals(h) ? null : h.toString();
    }

    /** The shading of a run (w:shd in w:rPr), or null. */
    public static BorderStyles getShading(AttributeSet2 a) {
        return toShading(a != null ? a.getAttribute(RUN_SHADING) : null);
    }

    /** Whether a run is underlined in any way (w:u other than "none"). */
    public static boolean isUnderline(AttributeSet2 a) {
        return getUnderlineType(a) != 0;
    }

    /** Whether a run has one single underline (w:u "single"). */
    public static boolean isSingleUnderline(AttributeSet2 a) {
        return getUnderlineType(a) == 2;
    }

    public static boolean isDoubleUnderline(AttributeSet2 a) {
        return getUnderlineType(a) == 3;
    }

    /** Whether a run has an underline the views draw as a decoration: not none, single or double. */
    public static boolean hasSelection(AttributeSet2 a) {
        int u = getUnderlineType(a);
        return u != 0 && u != 2 && u != 3;
    }

    public static boolean isSelected(AttributeSet2 a) {
        return hasSelection(a);
    }

    public static boolean hasSelectionShadow(AttributeSet2 a) {
        return isShadow(a);
    }

    /**
     * The DrawContext style of a run's decoration underline: 1 words, 3 thick, 4 dotted, 5 dash,
     * 6 dot-dash, 7 dot-dot-dash, 8 wave.
     */
    public static int getSelectionStyle(AttributeSet2 a) {
        switch (getUnderlineType(a)) {
        case 1:
            return 1;
        case 4:
            return 4;
        case 5:
            return 3;
        case 6:
            return 5;
        case 7:
            return 6;
        case 8:
            return 7;
        case 9:
            return 8;
        default:
            return 0;
        }
    }

    public static int getSelectionType(AttributeSet2 a) {
        return getSelectionStyle(a);
    }

    public static Color getSelectionColor(AttributeSet2 a) {
        return getForeground(a);
    }

    /** Whether a run has a border (w:bdr). */
    public static boolean hasBorder(AttributeSet2 a) {
        return getBorderStyle(a) != 0;
    }

    /** The style of a run's border (w:bdr), 0 for none. */
    public static int getBorderStyle(AttributeSet2 a) {
        Object b = a != null ? a.getAttribute(RUN_BORDER) : null;
        return b instanceof BorderStyle ? ((BorderStyle) b).style : 0;
    }

    public static Color getBorderColor(AttributeSet2 a) {
        Object b = a != null ? a.getAttribute(RUN_BORDER) : null;
        return b instanceof BorderStyle && ((BorderStyle) b).color != null ? ((BorderStyle) b).color : Color.black;
    }

    /** The DrawingShape a run or a shape element carries (under SHAPE), or null. */
    public static com.tf.drawing.DrawingShape getDrawingShape(AttributeSet2 a) {
        Object s = a != null ? a.getAttribute(SHAPE) : null;
        if (s instanceof XMLReader.ShapeData) {
            s = ((XMLReader.ShapeData) s).getShape();
        }
        return s instanceof com.tf.drawing.DrawingShape ? (com.tf.drawing.DrawingShape) s : null;
    }

    // paragraphs

    private static CharStyle listLevel(AttributeSet2 a, StyleSheet sheet) {
        return sheet != null ? getListInfo(a, sheet) : null;
    }

    /** A paragraph's alignment (w:jc): 0 left, 1 centre, 2 right, 3 justified, 5 distributed. */
    public static int getAlignment(AttributeSet2 a) {
        Object jc = a != null ? a.getAttribute(XML.getTag("w:jc")) : null;
        if (jc instanceof Integer) {
            int code = ((Integer) jc).intValue();
            return code == 4 ? 5 : code;
        }
        if (jc == null) {
            return 0;
        }
        String v = jc.toString();
        return v.equals("center") ? 1 : v.equals("right") || v.equals("end") ? 2 : v.equals("both") ? 3
                : v.startsWith("distribute") ? 5 : 0;
    }

    /** A paragraph's alignment as the lines take it: 0 left, 1 centre, 2 right, 3 justified, 5 distributed. */
    public static int getParagraphAlignment(AttributeSet2 a) {
        int jc = toInt(ownValue(a, XML.getTag("w:jc")), 0);
        return jc == 4 ? 5 : jc;
    }

    /** The left indent of a paragraph: its own, else its list level's, else its style's. */
    public static int getLeftIndent(AttributeSet2 a, StyleSheet sheet) {
        if (a == null) {
            return 0;
        }
        if (!a.containsAttribute(LEFT_INDENT)) {
            CharStyle level = listLevel(a, sheet);
            if (level != null) {
                return level.getLeftIndent();
            }
        }
        return toInt(ownValue(a, LEFT_INDENT), 0);
    }

    /** The first line's indent from the left one (negative when hanging): own, list level's, style's. */
    public static int getFirstLineIndent(AttributeSet2 a, StyleSheet sheet) {
        if (a == null) {
            return 0;
        }
        if (!a.containsAttribute(FIRST_LINE_INDENT)) {
            CharStyle level = listLevel(a, sheet);
            if (level != null) {
                return level.getFirstIndent();
            }
        }
        return toInt(ownValue(a, FIRST_LINE_INDENT), 0);
    }

    public static int getRightIndent(AttributeSet2 a) {
        return toInt(ownValue(a, RIGHT_INDENT), 0);
    }

    public static int getLeadingIndent(AttributeSet2 a, StyleSheet sheet) {
        return getLeftIndent(a, sheet);
    }

    public static int getTrailingIndent(AttributeSet2 a) {
        return getRightIndent(a);
    }

    public static int getSpacingStart(AttributeSet2 a, StyleSheet sheet) {
        return getLeftIndent(a, sheet);
    }

    public static int getSpacingSize(AttributeSet2 a, StyleSheet sheet) {
        return getFirstLineIndent(a, sheet);
    }

    public static int getLeadingMargin(AttributeSet2 a) {
        return getRightIndent(a);
    }

    /** The space before a paragraph, in twips. */
    public static int getSpaceBefore(AttributeSet2 a) {
        return toInt(ownValue(a, SPACE_BEFORE), 0);
    }

    /** The space after a paragraph, in twips. */
    public static int getSpaceAfter(AttributeSet2 a) {
        return toInt(ownValue(a, SPACE_AFTER), 0);
    }

    /** How the line height is set: 0 a multiple of single spacing (auto), 1 exactly, 2 at least. */
    public static int getAlignmentMode(AttributeSet2 a) {
        Object rule = ownValue(a, LINE_RULE);
        if (rule == null || ownValue(a, LINE_SPACING) == null) {
            return 0;
        }
        String r = rule.toString();
        return r.equals("exact") ? 1 : r.startsWith("at") ? 2 : 0;
    }

    /** The exact or least line height in twips. */
    public static int getFixedWidth(AttributeSet2 a) {
        return toInt(ownValue(a, LINE_SPACING), 0);
    }

    /** The multiple of single line spacing (w:line in 240ths); 1 by default. */
    public static float getSpacingRatio(AttributeSet2 a) {
        if (getAlignmentMode(a) != 0) {
            return 1f;
        }
        int line = toInt(ownValue(a, LINE_SPACING), 240);
        return line > 0 ? line / 240f : 1f;
    }

    /** Whether the paragraph's lines snap to the section's grid; never, as no grid is read. */
    public static boolean hasSpacing(AttributeSet2 a) {
        return false;
    }

    /** The pitch of a section's line grid (w:docGrid w:line-pitch), in twips. */
    public static int getGridUnit(AttributeSet2 a) {
        return Math.max(1, intOf(a, XML.getTag("w:docGrid"), 360));
    }

    /** The tab stops of a paragraph (w:tabs), or null for the default stops. */
    public static com.tf.write.viewer.ui.control.ruler.RulerUnit getRulerUnit(AttributeSet2 a, StyleSheet sheet) {
        Object tabs = a != null ? a.getAttribute(TABS_KEY) : null;
        return tabs instanceof com.tf.write.viewer.ui.control.ruler.RulerUnit
                ? (com.tf.write.viewer.ui.control.ruler.RulerUnit) tabs : null;
    }

    /**
     * The paragraph's tab stops as a list of its own to change: a copy, empty when it has none.
     */
    public static com.tf.write.viewer.ui.control.ruler.RulerUnit getTabStops(AttributeSet2 a, StyleSheet sheet) {
        com.tf.write.viewer.ui.control.ruler.RulerUnit tabs = getRulerUnit(a, sheet);
        return tabs != null ? tabs.copy() : new com.tf.write.viewer.ui.control.ruler.RulerUnit();
    }

    /** The borders of a paragraph itself (w:pBdr, its own or its style's), or null. */
    public static BorderSet getBorderSet(AttributeSet2 a) {
        Object b = ownValue(a, PARAGRAPH_BORDERS);
        return b instanceof BorderSet ? (BorderSet) b : null;
    }

    private static BorderStyle side(AbstractSectionsHolder set, int side) {
        return set != null && set.sections != null && side >= 0 && side < set.sections.length
                ? set.sections[side] : null;
    }

    private static AbstractSectionsHolder holder(Object value) {
        return value instanceof AbstractSectionsHolder ? (AbstractSectionsHolder) value : null;
    }

    /** A side of a paragraph's own borders: 0 top, 1 left, 2 bottom, 3 right, 4 between; or null. */
    public static BorderStyle getParagraphBorder(AttributeSet2 a, int side) {
        return side(getBorderSet(a), side);
    }

    /**
     * A side of the borders of a paragraph, cell or table, whichever the set is (w:pBdr, w:tcBorders
     * or w:tblBorders of its own; a cell's as getCellBorder gives them): 0 top, 1 left, 2 bottom,
     * 3 right, 4 between or inside; or null.
     */
    public static BorderStyle getBorder(AttributeSet2 a, int side) {
        if (a == null) {
            return null;
        }
        if (getTag(a) == XML.Tag.TABLE_CELL) {
            return getCellBorder(a, side);
        }
        if (a.containsAttribute(CELL_BORDERS_KEY)) {
            return side(holder(a.getAttribute(CELL_BORDERS_KEY)), side);
        }
        if (a.containsAttribute(TABLE_BORDERS)) {
            return side(holder(a.getAttribute(TABLE_BORDERS)), side);
        }
        return getParagraphBorder(a, side);
    }

    /** The shading of a paragraph itself (w:shd in w:pPr), or null. */
    public static BorderStyles getBorders(AttributeSet2 a) {
        return toShading(ownValue(a, SHADING));
    }

    public static FrameProperties getFrameProperties(AttributeSet2 a) {
        Object f = a != null ? a.getAttribute(FRAME_PROPERTIES) : null;
        return f instanceof FrameProperties ? (FrameProperties) f : null;
    }

    // sections

    /** The number of a section's columns (w:cols w:num, else one per width); 1. */
    public static int getSectionColumnCount(AttributeSet2 a) {
        Object count = a != null ? a.getAttribute(COLUMN_COUNT) : null;
        if (count instanceof Integer) {
            return Math.max(1, ((Integer) count).intValue());
        }
        int[] widths = getColumnWidths(a);
        return widths != null ? (widths.length + 1) / 2 : 1;
    }

    /** The space between a section's columns (w:cols w:space), in twips; 720. */
    public static int getColumnSpacing(AttributeSet2 a) {
        return intOf(a, COLUMN_SPACING, 720);
    }

    /** A section's column widths and spacings, {w0, s0, w1, s1 ...}, or null for equal columns. */
    public static int[] getColumnWidths(AttributeSet2 a) {
        Object w = a != null ? a.getAttribute(COLUMN_WIDTHS) : null;
        if (w instanceof ColumnWidths) {
            return ((ColumnWidths) w).getWidths();
        }
        return w instanceof int[] && ((int[]) w).length > 0 ? (int[]) w : null;
    }

    /** Whether a line is drawn between a section's columns (w:cols w:sep). */
    public static boolean hasColumnSeparator(AttributeSet2 a) {
        return flagOf(a, XML.getTag("w:sep"));
    }

    /** Whether a section's first page has its own header and footer (w:titlePg). */
    public static boolean hasTitlePage(AttributeSet2 a) {
        return flagOf(a, XML.getTag("w:titlePg"));
    }

    /** Whether the document has other headers on even pages (w:evenAndOddHeaders). */
    public static boolean hasEvenAndOddHeaders(AttributeSet2 a) {
        return flagOf(a, XML.Tag.EVEN_AND_ODD_HEADERS);
    }

    /** The kinds of header and footer: the first page's, the even pages', the others' (primary). */
    public static final Story FIRST_PAGE_STORY = new FirstPageHeaderStory();
    public static final Story EVEN_PAGE_STORY = new EvenPageHeaderStory();
    public static final Story PRIMARY_STORY = new PrimaryFooterStory();

    /** The kind of a header or footer by its w:type: "first", "even", else "odd" (primary). */
    public static Story getStoryType(AttributeSet2 a) {
        Object t = a != null && a.containsAttribute(AttributeName.wType) ? a.getAttribute(AttributeName.wType) : null;
        if (t == null && a != null) {
            Object raw = a.getAttribute(XML_ATTRIBUTES);
            if (raw instanceof AttributeSet2) {
                t = ((AttributeSet2) raw).getAttribute(AttributeName.wType);
            }
        }
        String type = String.valueOf(t);
        return type.equals("first") ? FIRST_PAGE_STORY : type.equals("even") ? EVEN_PAGE_STORY : PRIMARY_STORY;
    }

    /** A section's page borders (w:pgBorders): {top, left, bottom, right}, or null. */
    public static BorderStyle[] getPageBorders(AttributeSet2 a) {
        Object frame = a != null ? a.getAttribute(PAGE_BORDERS) : null;
        return frame instanceof FrameAttributes ? ((FrameAttributes) frame).sections : null;
    }

    /** Sets the state of the whole layout on the root's attributes: 0 to be laid out again. */
    public static void setLayoutState(AttributeSet a, int state) {
        a.addAttribute(LAYOUT_STATE, Integer.valueOf(state));
    }

    /** A value the layout keeps on an element, or null. */
    public static Object getLayoutData(AttributeSet2 a, XMLDocument layoutContext) {
        return a != null ? a.getAttribute(LAYOUT_DATA) : null;
    }

    // tables

    /** The grid of a table: its w:tblGrid, else the widths of its first row's cells. */
    public static ColumnWidths getTableGrid(Element table) {
        AttributeSet2 ta = table.getAttributes();
        Object g = ta.containsAttribute(TABLE_GRID) ? ta.getAttribute(TABLE_GRID)
                : ta.containsAttribute(COLUMN_WIDTHS) ? ta.getAttribute(COLUMN_WIDTHS) : null;
        if (g instanceof ColumnWidths && ((ColumnWidths) g).getWidths() != null
                && ((ColumnWidths) g).getWidths().length > 0) {
            return (ColumnWidths) g;
        }
        if (g instanceof int[] && ((int[]) g).length > 0) {
            return new ColumnWidths((int[]) g);
        }
        java.util.List<Integer> widths = new java.util.ArrayList<Integer>();
        for (int i = 0; i < table.getChildCount() && widths.isEmpty(); i++) {
            Element row = table.getChild(i);
            if (getTag(row.getAttributes()) != XML.Tag.TR) {
                continue;
            }
            for (int c = 0; c < row.getChildCount(); c++) {
                Element cell = row.getChild(c);
                if (getTag(cell.getAttributes()) == XML.Tag.TABLE_CELL) {
                    int span = Math.max(1, getColumnSpan(cell.getAttributes()));
                    int w = Math.max(getCellWidth(cell.getAttributes()).getValue(), 360 * span);
                    for (int s = 0; s < span; s++) {
                        widths.add(Integer.valueOf(w / span));
                    }
                }
            }
        }
        int[] result = new int[widths.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = widths.get(i).intValue();
        }
        return new ColumnWidths(result);
    }

    /** The width of a cell (w:tcW) with its type: twips for "dxa"; "auto" 0 when not set. */
    public static TableWidth getCellWidth(AttributeSet2 a) {
        return toTableWidth(a != null ? a.getAttribute(XML.getTag("w:tcW")) : null);
    }

    /** The number of grid columns a cell spans (w:gridSpan); 1. */
    public static int getColumnSpan(AttributeSet2 a) {
        return Math.max(1, intOf(a, XML.getTag("w:gridSpan"), 1));
    }

    /** The grid column a row starts at (w:gridBefore); 0. */
    public static int getStartColumn(AttributeSet2 a) {
        return intOf(a, XML.getTag("w:gridBefore"), 0);
    }

    /** A cell's vertical merge (w:vmerge): 1 restart, 0 continue, null none. */
    public static Integer getVerticalMerge(AttributeSet2 a) {
        Object v = a != null ? a.getAttribute(XML.getTag("w:vmerge")) : null;
        if (v == null) {
            return null;
        }
        if (v instanceof Integer) {
            return (Integer) v;
        }
        return Integer.valueOf("restart".equals(v.toString()) ? 1 : 0);
    }

    /** A cell's vertical alignment (w:vAlign) as the cell layout takes it: 0 top, 1 centre, 2 bottom. */
    public static int getCellVerticalAlignment(AttributeSet2 a) {
        Object v = a != null ? a.getAttribute(XML.getTag("w:vAlign")) : null;
        if (v instanceof String) {
            String s = (String) v;
            return s.equals("center") || s.equals("both") ? 1 : s.equals("bottom") ? 2 : 0;
        }
        int code = toInt(v, 0);
        return code == 1 || code == 2 ? 1 : code == 3 ? 2 : 0;
    }

    /** The least height of a row (w:trHeight), in twips; 0. */
    public static int getRowHeight(AttributeSet2 a) {
        return intOf(a, XML.getTag("w:trHeight"), 0);
    }

    /** The indent of a table from its column's left edge (w:tblInd), in twips. */
    public static int getTableIndent(AttributeSet2 a) {
        return intOf(a, XML.getTag("w:tblInd"), 0);
    }

    /** A table's alignment in its column: 0 left, 1 centre, 2 right. */
    public static int getTableAlignment(AttributeSet2 a) {
        return intOf(a, TABLE_ALIGNMENT, 0);
    }

    public static int getCellSpacing(AttributeSet2 a) {
        return intOf(a, CELL_SPACING, 0);
    }

    /** The margins of a cell's text (its own, else its table's), {top, left, bottom, right} in twips, or null. */
    public static int[] getCellMargins(AttributeSet2 a) {
        Object m = a != null ? a.getAttribute(CELL_MARGINS) : null;
        return m instanceof int[] && ((int[]) m).length >= 4 ? (int[]) m : null;
    }

    /**
     * A side of a cell's borders between it and the next cell (0 top, 1 left, 2 bottom, 3 right,
     * 6 and 7 the diagonals): the cell's own (w:tcBorders) when it sets that side, else the
     * table's inside line (inside horizontal for top and bottom, inside vertical for left and
     * right); null for none.
     */
    public static BorderStyle getCellBorder(AttributeSet2 a, int side) {
        if (a == null || side < 0 || side > 7 || side == 4 || side == 5) {
            return null;
        }
        BorderStyle own = side(holder(a.getAttribute(CELL_BORDERS_KEY)), side);
        if (own != null || side > 3) {
            // the diagonals (6 from the top left, 7 from the top right) are the cell's only
            return own;
        }
        return side(holder(a.getAttribute(TABLE_BORDERS)), side == 0 || side == 2 ? 4 : 5);
    }

    /** A side of a table's borders (w:tblBorders): 0 top, 1 left, 2 bottom, 3 right, 4 inside horizontal, 5 inside vertical. */
    public static BorderStyle getTableBorder(AttributeSet2 a, int side) {
        return a != null ? side(holder(a.getAttribute(TABLE_BORDERS)), side) : null;
    }

    /**
     * A side of a cell's border at the edge of its table: the cell's own (w:tcBorders) when it sets
     * that side, else the table's side tableSide.
     */
    public static BorderStyle getResolvedBorder(AttributeSet2 a, int side, int tableSide) {
        if (a == null) {
            return null;
        }
        BorderStyle own = side(holder(a.getAttribute(CELL_BORDERS_KEY)), side);
        return own != null ? own : getTableBorder(a, tableSide);
    }

    /** The shading of a table (w:shd in w:tblPr), or null. */
    public static BorderStyles getTableBorders(AttributeSet2 a) {
        return toShading(a != null ? a.getAttribute(SHADING) : null);
    }

    /** The shading of a cell (its own, else its table's), or null. */
    public static BorderStyles getCellShading(AttributeSet2 a) {
        return toShading(a != null ? a.getAttribute(SHADING) : null);
    }

    /** Whether a cell is the last of its row (the caret leaves the table after it): 0 yes. */
    public static int getCellFlag(AttributeSet2 a) {
        return intOf(a, XML.getTag("w:hmerge"), 0);
    }

    /** The floating position of a table (w:tblpPr), or null. */
    public static Object getFloatProperty(AttributeSet2 a) {
        return a != null ? a.getAttribute(XML.getTag("w:tblpPr")) : null;
    }

    // notes

    /** The numbering format of footnotes (w:footnotePr), or null. */
    public static BorderStyle2 getSeqFormat(AttributeSet2 a) {
        Object f = a != null ? a.getAttribute(FOOTNOTE_PROPERTIES) : null;
        return f instanceof BorderStyle2 ? (BorderStyle2) f : null;
    }

    /** The numbering format of endnotes (w:endnotePr), a new default one when none is set. */
    public static AlphaSequenceFormat getAlphaSequenceFormat(AttributeSet2 a) {
        Object f = a != null ? a.getAttribute(ENDNOTE_PROPERTIES) : null;
        return f instanceof AlphaSequenceFormat ? (AlphaSequenceFormat) f : AlphaSequenceFormat.createEndnoteFormat();
    }

    // ---- export (the paragraph keys of the conversion to the writefilter model) ----
    // These name the reader's keys, declared above, so they come after them.

    public static final Object SHADING_KEY = RUN_SHADING;

    /** the indents at the start and the end of the lines (left and right in left-to-right text) */
    public static final Object PARA_START_KEY = LEFT_INDENT;
    public static final Object PARA_END_KEY = RIGHT_INDENT;

    public static int getStartIndent(AttributeSet2 a) {
        return getLeftIndent(a);
    }

    public static int getEndIndent(AttributeSet2 a) {
        return getRightIndent(a);
    }
    public static final Object KEY_SPACING = SPACE_BEFORE;
    public static final Object KEY_INDENT = LEFT_INDENT;
    public static final Object KEY_LEFT_INDENT = LEFT_INDENT;
    public static final Object KEY_RIGHT_INDENT = RIGHT_INDENT;
    public static final Object KEY_FIRST_LINE = FIRST_LINE_INDENT;
    public static final Object KEY_BORDER = XML.getTag("w:pBdr");
    public static final Object KEY_SHADING = SHADING;
    public static final Object KEY_COLORS = SHADING;
    public static final Object KEY_TABS = XML.Tag.TAB_POSITION;
    public static final Object KEY_TAB_STOPS = XML.Tag.TAB_POSITION;
    public static final Object KEY_OUTLINE = XML.getTag("w:outlineLvl");
    public static final Object KEY_ALIGNMENT = XML.getTag("w:jc");
    public static final Object KEY_KEEP_LINES = XML.getTag("w:keepLines");
    public static final Object KEY_KEEP_NEXT = XML.getTag("w:keepNext");
    public static final Object KEY_TABLE_COLUMNS = XML.getTag("w:tblBorders");
    public static final Object KEY_FRAME = XML.getTag("w:framePr");

    /** a paragraph that holds no text of its own */
    public static final Object KEY_EMPTY = new ModelUtil("empty");

    /** the space before and after a paragraph and its line spacing, int[3] in twips */
    public static Object readSpacing(AttributeSet2 a) {
        return new int[] {getSpaceBefore(a), getSpaceAfter(a), intValue(a, LINE_SPACING, 0)};
    }

    /** the left, right and first line indents of a paragraph, int[3] in twips */
    public static Object readIndent(AttributeSet2 a) {
        return new int[] {getLeftIndent(a), getRightIndent(a), getFirstLineIndent(a)};
    }

    /** the borders of a paragraph, a BorderSet, or null */
    public static Object readBorder(AttributeSet2 a) {
        return a.getAttribute(KEY_BORDER);
    }

    /** the shading of a paragraph, a BorderStyles, or null */
    public static Object readShading(AttributeSet2 a) {
        return a.getAttribute(KEY_SHADING);
    }

    /** the tab stops of a paragraph, a RulerUnit */
    public static Object readTabs(AttributeSet2 a) {
        return getTabStops(a, null);
    }

    public static int readLeftIndent(AttributeSet2 a, StyleSheet sheet) {
        return getLeftIndent(a);
    }

    public static int readRightIndent(AttributeSet2 a, StyleSheet sheet) {
        return getRightIndent(a);
    }

    public static int readFirstLine(AttributeSet2 a) {
        return getFirstLineIndent(a);
    }

    /** the outline level of a paragraph, 0 to 8; 9 for body text */
    public static int readOutline(AttributeSet2 a) {
        return intValue(a, KEY_OUTLINE, 9);
    }

    /** the alignment code of a paragraph (w:jc): 0 left, 1 centre, 2 right, 3 both, 4 distribute */
    public static int readAlignmentMode(AttributeSet2 a) {
        return intValue(a, KEY_ALIGNMENT, 0);
    }

    public static boolean readKeepLines(AttributeSet2 a) {
        return Boolean.TRUE.equals(a.getAttribute(KEY_KEEP_LINES));
    }

    public static boolean readKeepNext(AttributeSet2 a) {
        return Boolean.TRUE.equals(a.getAttribute(KEY_KEEP_NEXT));
    }

    public static com.tf.write.viewer.ui.control.ruler.RulerUnit readTabStops(AttributeSet2 a,
            StyleSheet sheet) {
        return getTabStops(a, sheet);
    }

    /** the borders of a table, a BorderSet with no lines when it has none */
    public static BorderSet readTableColumns(AttributeSet2 a) {
        Object borders = a.getAttribute(KEY_TABLE_COLUMNS);
        return borders instanceof BorderSet ? (BorderSet) borders : new BorderSet();
    }

    /** the shading of a paragraph, with no colours when it has none */
    public static BorderStyles readColors(AttributeSet2 a) {
        Object shading = a.getAttribute(KEY_COLORS);
        return shading instanceof BorderStyles ? (BorderStyles) shading : new BorderStyles();
    }

    public static FrameProperties readFrame(AttributeSet2 a) {
        return getFrameProperties(a);
    }

    // ---- window ----

    /** The outline level key of a paragraph or style (w:outlineLvl), as {@link #KEY_OUTLINE}. */
    public static final Object OUTLINE_LEVEL = KEY_OUTLINE;

    /** The outline level of a paragraph or style, 0 to 8 (9 for body text); -1 when it has none. */
    public static int getOutlineLevel(AttributeSet2 a) {
        return intValue(a, KEY_OUTLINE, -1);
    }

    /** Whether the style is a built-in heading, as {@link #isLevelStyle(Properties)}. */
    public static boolean isHeadingStyle(Properties style) {
        return isLevelStyle(style);
    }

    /** The level of a built-in heading style, 1 to 9, as {@link #getStyleLevel(Properties)}. */
    public static int getHeadingLevel(Properties style) {
        return getStyleLevel(style);
    }

    /**
     * The name of a style as the user sees it: its w:name, else its key; null for no style.
     */
    public static String getDisplayName(Properties style) {
        if (style == null) {
            return null;
        }
        Object name = style.getAttribute(STYLE_NAME);
        return name instanceof String ? (String) name : style.getName();
    }

    // ---- lead ----

    /** whether the paragraph has a style of its own: the same key as its style */
    public static final Object PARAGRAPH_STYLE_NAME = PARENT_STYLE;

    public static void removeLeftIndent(AttributeSet a) {
        a.removeAttribute(LEFT_INDENT);
    }

    public static void removeFirstLineIndent(AttributeSet a) {
        a.removeAttribute(FIRST_LINE_INDENT);
    }

    public static void setTabs(AttributeSet a, com.tf.write.viewer.ui.control.ruler.TabStop[] stops) {
        com.tf.write.viewer.ui.control.ruler.RulerUnit tabs = new com.tf.write.viewer.ui.control.ruler.RulerUnit();
        for (int i = 0; stops != null && i < stops.length; i++) {
            tabs.add(stops[i]);
        }
        a.addAttribute(TABS_KEY, tabs);
    }

    /** The left indent a paragraph shows, its style's or its list level's when it has none. */
    public static int getParagraphLeftIndent(AttributeSet2 a, StyleSheet sheet) {
        return getLeftIndent(a, sheet);
    }

    public static int getParagraphFirstLineIndent(AttributeSet2 a, StyleSheet sheet) {
        return getFirstLineIndent(a, sheet);
    }

    /**
     * Whether a paragraph can be made a list item: not the paragraph that ends a table row.
     */
    public static boolean isListable(AttributeSet2 a) {
        return !a.isDefined(ROW_FRAGMENT);
    }

    // ---- leftovers ----
    // Cell widths (w:tcW) are Integers as the reader gives widths (see XMLReader.widthValue):
    // twips, or minus the fiftieths of a percent of a "pct" width; 0 or none is "auto".

    /** A stored width as a TableWidth of its type. */
    private static TableWidth toTableWidth(Object value) {
        int w = toInt(value, 0);
        if (w > 0) {
            return new TableWidth(w, WidthProperties.TYPE_DXA);
        }
        if (w < 0) {
            return new TableWidth(-w, WidthProperties.TYPE_PCT);
        }
        return new TableWidth(0, WidthProperties.TYPE_AUTO);
    }

    /** Sets the width of a cell (w:tcW). */
    public static void setCellWidth(AttributeSet a, TableWidth width) {
        int w = width.getType() == WidthProperties.TYPE_DXA ? width.getValue()
                : width.getType() == WidthProperties.TYPE_PCT ? -width.getValue() : 0;
        put(a, XML.getTag("w:tcW"), Integer.valueOf(w));
    }

    /** The number of grid columns a cell spans (w:gridSpan); 1. */
    public static int getCellAttr(AttributeSet2 a) {
        return getColumnSpan(a);
    }

    public static void setCellAttr(AttributeSet a, int span) {
        put(a, XML.getTag("w:gridSpan"), Integer.valueOf(span));
    }

    /** A cell's vertical merge (w:vmerge): 1 restart, 0 continue, WidthProperties.NO_VALUE none. */
    public static int getCellIndex(AttributeSet2 a) {
        Integer merge = getVerticalMerge(a);
        return merge != null ? merge.intValue() : WidthProperties.NO_VALUE;
    }

    /** The grid of the table a table, row or cell lies in (w:tblGrid); no columns without one. */
    public static ColumnWidths getGrid(AttributeSet2 a) {
        Object grid = a != null ? a.getAttribute(TABLE_GRID) : null;
        if (grid instanceof ColumnWidths) {
            return (ColumnWidths) grid;
        }
        return new ColumnWidths(grid instanceof int[] ? (int[]) grid : null);
    }

    /** The widths of the grid columns of a cell's table, "dxa" widths; null without a grid. */
    public static TableWidth[] getCells(AttributeSet2 a) {
        ColumnWidths grid = getGrid(a);
        if (grid.getCount() == 0) {
            return null;
        }
        TableWidth[] cells = new TableWidth[grid.getCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new TableWidth(grid.getWidth(i), WidthProperties.TYPE_DXA);
        }
        return cells;
    }

    /** Whether a cell's text is fitted to its width (w:tcFitText). */
    public static boolean isAutoFit(AttributeSet2 a) {
        return flagOf(a, XML.getTag("w:tcFitText"));
    }

    /** Whether a cell's text is kept on one line (w:noWrap). */
    public static boolean isNoWrap(AttributeSet2 a) {
        return flagOf(a, XML.getTag("w:noWrap"));
    }

    /** The layout of the table a cell lies in (w:tblLayout): 0 fixed, 1 auto (the default). */
    public static int getLayout(AttributeSet2 a) {
        return intOf(a, XML.getTag("w:tblLayout"), 1);
    }

    /**
     * A cell's own borders (w:tcBorders, its own or its style's), 8 sides: top, left, bottom,
     * right, inside horizontal, inside vertical, the two diagonals; a copy, null without borders.
     */
    public static BorderStyle[] getCellBorders(AttributeSet2 a) {
        AbstractSectionsHolder borders = holder(ownValue(a, CELL_BORDERS_KEY));
        return borders != null && borders.sections != null ? java.util.Arrays.copyOf(borders.sections, 8) : null;
    }

    /** Sets the position of a floating table (w:tblpPr), the key the reader keeps it under. */
    public static void setBoxModel(AttributeSet a, BoxModel box) {
        StyleAttributes.setTablePosition(a, box);
    }

    // ---- dialogs ----

    /** The name of a style as the user sees it, as {@link #getDisplayName(Properties)}. */
    public static String getStyleName(Properties style) {
        return getDisplayName(style);
    }

    /**
     * The kind of a table cell: 7 for the cell the reader adds at the end of each row to hold
     * the row's end mark (its own RUN_KIND, see RowTagHandler), 0 for a cell of the table.
     */
    public static int getCellAlignment(AttributeSet2 a) {
        return a != null && a.isDefined(RUN_KIND) ? toInt(a.getAttribute(RUN_KIND), 0) : 0;
    }

    /**
     * The properties of a table row (w:trPr): the grid columns left out before and after it with
     * their widths, and its height; null when the attributes are not a row's. The reader keeps
     * the widths in twips, a percentage negative.
     */
    public static RowProperties getRowProperties(AttributeSet2 a) {
        if (a == null || getTag(a) != XML.Tag.tr) {
            return null;
        }
        return new RowProperties(toInt(ownValue(a, XML.getTag("w:gridBefore")), 0),
                rowWidth(ownValue(a, XML.getTag("w:wBefore"))), toInt(ownValue(a, XML.getTag("w:gridAfter")), 0),
                rowWidth(ownValue(a, XML.getTag("w:wAfter"))), toInt(ownValue(a, XML.getTag("w:trHeight")), 0),
                null);
    }

    /** A row's width before or after its cells, as the reader keeps it; null for none. */
    private static WidthProperties rowWidth(Object value) {
        if (value == null) {
            return null;
        }
        int width = toInt(value, 0);
        return width < 0 ? new WidthProperties(WidthProperties.TYPE_PCT, -width, 1)
                : new WidthProperties(WidthProperties.TYPE_DXA, width, 1);
    }
}
