package com.tf.write.model;

import java.awt.Color;
import java.awt.Font;

import com.tf.common.font.FontFactory;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;

/**
 * The list numbering of a paragraph: the list (its id, the n of the style sheet's "\LIST\n"),
 * the level (0 to 8) and the counters of the nine levels. ModelUtil.setListInfo keeps it in
 * the paragraph's attributes.
 *
 * Counters count from 0: the number a level shows is the level's start number plus its counter,
 * so the first item of a level has counter 0 (ListStyleDef.applyLevelFormat, and the renumbering
 * of ListUtil, which gives the first item of a level 0 and each next item one more).
 *
 * ModelUtil.getListInfo gives a copy formatted for its list: the label text, its font and
 * colour, the level's indents (twips) and the tab position after the label.
 */
public class CharStyle {

    /** the default distance of tab stops, in twips, used when no stop follows the label */
    private static final int DEFAULT_TAB = 720;

    private int level;

    private int listId;

    private int[] counters;

    private int restartLevel = -1;

    private int baseLevel;

    private String text;

    private Font font;

    private Color color;

    private int leftIndent;

    private int firstIndent;

    private int tabPosition;

    /** the character properties of the label, as the reader collects them */
    private AttributeSetWrapper properties;

    /** the label value the reader's list buffer gives */
    private Object value;

    /**
     * Level 0 of no list (id 0), all counters 0.
     */
    public CharStyle() {
        this(0, 0, null);
    }

    /**
     * Keeps the counters array itself (null gives nine zeros), so that the caller can go on
     * changing the counters through it, as NumberingCache does.
     */
    public CharStyle(int level, int listId, int[] counters) {
        this.level = level;
        this.listId = listId;
        this.counters = counters != null && counters.length >= ListStyleDef.LEVEL_COUNT
                ? counters : copyOf(counters);
    }

    /**
     * A copy of the source with counters of its own.
     */
    protected CharStyle(CharStyle source) {
        level = source.level;
        listId = source.listId;
        counters = copyOf(source.counters);
        restartLevel = source.restartLevel;
        baseLevel = source.baseLevel;
        text = source.text;
        font = source.font;
        color = source.color;
        leftIndent = source.leftIndent;
        firstIndent = source.firstIndent;
        tabPosition = source.tabPosition;
        properties = source.properties != null ? new AttributeSetWrapper(source.properties) : null;
        value = source.value;
    }

    /**
     * Nine counters with the values of the array, zeros where it has none.
     */
    private static int[] copyOf(int[] values) {
        int[] copy = new int[ListStyleDef.LEVEL_COUNT];
        if (values != null) {
            System.arraycopy(values, 0, copy, 0, Math.min(values.length, copy.length));
        }
        return copy;
    }

    public CharStyle copy() {
        return new CharStyle(this);
    }

    // ---------------------------------------------------------------- list and level

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getNumberingId() {
        return getListId();
    }

    public int getId() {
        return getListId();
    }

    public int getListNo() {
        return getListId();
    }

    public void setListNo(int listId) {
        setListId(listId);
    }

    /**
     * Whether the other numbering belongs to the same list.
     */
    public boolean isSameList(CharStyle other) {
        return other != null && other.listId == listId;
    }

    /**
     * The level from which numbering starts again here; -1 when it does not.
     */
    public int getRestartLevel() {
        return restartLevel;
    }

    public void setRestartLevel(int restartLevel) {
        this.restartLevel = restartLevel;
    }

    /**
     * The level of the entry a renumbering started from.
     */
    public int getBaseLevel() {
        return baseLevel;
    }

    public void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
    }

    // ---------------------------------------------------------------- counters

    /**
     * The counters themselves, not a copy.
     */
    public int[] getCounters() {
        return counters;
    }

    /**
     * Takes a copy of the values.
     */
    public void setCounters(int[] values) {
        counters = copyOf(values);
    }

    public int getCounter(int level) {
        return counters[level];
    }

    public void setCounter(int level, int count) {
        counters[level] = count;
    }

    public void incrementCounter(int level) {
        counters[level]++;
    }

    public int getLevelNumber(int level) {
        return getCounter(level);
    }

    public int getLevelValue(int level) {
        return getCounter(level);
    }

    public int getLevelStart(int level) {
        return getCounter(level);
    }

    public int[] getLevelNumbers() {
        return getCounters();
    }

    public void setLevelNumbers(int[] values) {
        setCounters(values);
    }

    public void setLevelNumber(int level, int count) {
        setCounter(level, count);
    }

    // ---------------------------------------------------------------- the label

    /**
     * The label text, e.g. "2.a)".
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return getText();
    }

    public void setLabel(String label) {
        setText(label);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * The level's indents, in twips: the left indent of the paragraph's lines and the first
     * line's indent from it (negative for a hanging label).
     */
    public void setIndents(int leftIndent, int firstIndent) {
        this.leftIndent = leftIndent;
        this.firstIndent = firstIndent;
    }

    public int getLeftIndent() {
        return leftIndent;
    }

    public int getFirstIndent() {
        return firstIndent;
    }

    /**
     * The tab stop the text after the label goes to, in twips.
     */
    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * How far the label's font reaches above the baseline, in layout units; 0 without a font.
     * The first line of a list paragraph is at least this high.
     */
    public int getIndent() {
        return font != null ? FontMetricsUtil.getAscent(FontFactory.getFontMetrics(font)) : 0;
    }

    /**
     * Where the text of the paragraph's first line starts, in twips: the label starts at the
     * left indent plus the first-line indent, and the text at the first stop after the label's
     * end among the level's tab position, the left indent, the paragraph's tab stops, and
     * every DEFAULT_TAB.
     *
     * @param doc the document; not used
     * @param paragraph the paragraph; not used
     * @param tabs the paragraph's tab stops, or null
     * @param hints the measuring context of the caller; not used, the label is measured with
     *            FontMetricsUtil as the lines are
     */
    public int computeIndent(XMLDocument doc, Element paragraph, RulerUnit tabs, Object hints) {
        int labelEnd = leftIndent + firstIndent;
        if (text != null && text.length() > 0 && font != null) {
            labelEnd += Math.round(FontMetricsUtil.stringWidth(FontFactory.getFontMetrics(font),
                    FontMetricsUtil.mapSymbols(font, text), null));
        }
        int stop = Integer.MAX_VALUE;
        if (tabPosition > labelEnd) {
            stop = tabPosition;
        }
        if (leftIndent > labelEnd) {
            stop = Math.min(stop, leftIndent);
        }
        for (int i = 0; tabs != null && i < tabs.getCount(); i++) {
            int position = tabs.get(i).getPosition();
            if (position > labelEnd) {
                stop = Math.min(stop, position);
            }
        }
        if (stop == Integer.MAX_VALUE) {
            stop = (Math.max(labelEnd, 0) / DEFAULT_TAB + 1) * DEFAULT_TAB;
        }
        return stop;
    }

    public int computeWidth(XMLDocument doc, Element paragraph, RulerUnit tabs, Object hints) {
        return computeIndent(doc, paragraph, tabs, hints);
    }

    // ---------------------------------------------------------------- reader values

    /**
     * The character properties of the label.
     */
    public AttributeSet2 getProperties() {
        if (properties == null) {
            properties = new AttributeSetWrapper();
        }
        return properties;
    }

    public void addProperties(AttributeSet2 more) {
        if (more != null) {
            ((AttributeSetWrapper) getProperties()).addAttributes(more);
        }
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    // ---------------------------------------------------------------- formatting

    /**
     * A copy formatted for its list in the style sheet: label text, font, colour, indents and
     * tab position of its level. Without the list or the level the copy has none of them.
     */
    CharStyle resolve(StyleSheet sheet) {
        CharStyle copy = copy();
        if (sheet == null || level < 0 || level >= ListStyleDef.LEVEL_COUNT) {
            return copy;
        }
        ListStyleDef def = ListUtil.findListById(sheet, listId);
        if (def == null || def.getLevel(level) == null) {
            return copy;
        }
        ListLevel own = def.getLevel(level);
        if (own.getCharacterStyle() == null) {
            // the label of a level without run properties has the document's default font
            Properties defaults = sheet.getDefaultProperties();
            own.setCharacterStyle(defaults != null ? defaults : new NamedStyle(sheet));
        }
        def.applyLevelFormat(copy, -1, -1, -1);
        return copy;
    }

    @Override
    public String toString() {
        return "CharStyle[list " + listId + ", level " + level + ", " + java.util.Arrays.toString(counters)
                + (text != null ? ", \"" + text + "\"" : "") + "]";
    }
}
