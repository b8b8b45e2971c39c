package com.tf.write.model;

/**
 * The style sheet of a document.
 */
public class BaseStyleSheet extends StyleSheet {

    // ---- reader ----

    /** the reader that fills the sheet, while it reads */
    private transient XMLReader reader;

    /** the keys of the default paragraph and character styles (w:style w:default="on") */
    private String defaultParagraphStyle;

    private String defaultCharacterStyle;

    /** whether the lists (w:lists) are being read */
    private boolean listOverrideMode;

    /**
     * Sets the reader whose state the reading context gives; null when it is done.
     */
    void setReader(XMLReader reader) {
        this.reader = reader;
    }

    /**
     * Starts a new style: the style read before is no longer the current one.
     */
    public void reset() {
        if (reader != null) {
            reader._styleAttr = null;
        }
    }

    /**
     * The style being read (w:style).
     */
    public AttributeSet getCurrentStyle() {
        return reader != null ? reader._styleAttr : null;
    }

    /**
     * The run attributes the element being read sets: of a list level, a style, a run or a
     * paragraph mark; null elsewhere.
     */
    public AttributeSet getCurrentAttributes() {
        return reader != null ? reader.currentAtt.getCharAttr() : null;
    }

    /**
     * The paragraph attributes being read: of a list level, a style or a paragraph.
     */
    public AttributeSet getCurrentContext() {
        return reader != null ? reader.currentAtt.getParaAttr() : null;
    }

    /**
     * The style runs resolve through when they name none: the default character style, or null.
     */
    public Properties current() {
        return getStyle(defaultCharacterStyle);
    }

    /**
     * The style paragraphs resolve through when they name none: the default paragraph style, or
     * the sheet's default style.
     */
    public Properties getParagraphStyle() {
        Properties style = getStyle(defaultParagraphStyle);
        return style != null ? style : getDefaultStyle();
    }

    /**
     * The style all others resolve through at last ("default"), made when the sheet has none.
     */
    public Properties getDefaultStyle() {
        Properties style = getStyle("default");
        if (style == null) {
            style = addStyle("default", null);
            if (this instanceof StyleSheet2) {
                ((StyleSheet2) this).initDefaults();
            }
        }
        return style;
    }

    /**
     * Makes a w:default="on" style the default of its type ("paragraph" or "character").
     */
    void setDefaultStyle(String type, Properties style) {
        String key = style != null ? (String) style.getAttribute(ModelUtil.STYLE_KEY) : null;
        if ("character".equals(type)) {
            defaultCharacterStyle = key;
        } else if (type == null || "paragraph".equals(type)) {
            defaultParagraphStyle = key;
        }
    }

    /**
     * The style of the key, else the style of that name (the style box finds styles by the
     * names it shows).
     */
    public Properties findStyle(String key) {
        Properties style = getStyle(key);
        return style != null || key == null ? style : getStyleByName(key);
    }

    /**
     * A style that is not kept in the sheet.
     */
    public Properties createProperties(String name, Properties parent) {
        return new NamedStyle(this, name, parent);
    }

    public void setListOverrideMode(boolean mode) {
        listOverrideMode = mode;
    }

    public boolean isListOverrideMode() {
        return listOverrideMode;
    }
}
