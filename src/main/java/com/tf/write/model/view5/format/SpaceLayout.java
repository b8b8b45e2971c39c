package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;
import com.tf.write.viewer.ui.control.ruler.TabStop;

/**
 * Widths of tabs. A tab reaches the first tab stop of its paragraph to the right of where it
 * starts, measured from the paragraph's left edge (its column's left edge); past the set stops
 * it reaches the next default stop, every half inch, and a hanging first line also stops at the
 * left indent.
 */
public class SpaceLayout {

    /** the distance between default tab stops, in twips */
    public static final int DEFAULT_TAB = 720;

    /** the type of a bar tab stop, which only draws a line */
    private static final int BAR_TAB = 4;

    private SpaceLayout() {
    }

    /**
     * The width of a tab in a line being formatted.
     *
     * @param tab the tab's element
     * @param offset the tab's offset
     * @param justified whether the line is the paragraph's first
     * @param isFirstInLine whether the line is the first segment of its line
     * @param position the width of the line's text before the tab
     * @param effectiveWidth the width for the line's text
     * @param minWidth the line's indent from the paragraph's left edge
     * @param provider unused
     * @param isDenote set to true when the tab reaches past the line's end
     * @return the tab's width
     */
    public static float layoutSpace(Element tab, int offset, boolean justified, boolean isFirstInLine,
            float position, float effectiveWidth, float minWidth, ElementOffsetProvider provider,
            boolean[] isDenote) {
        float x = minWidth + position;
        float width = tabWidth(tab, offset, x, justified);
        float stop = x + width;
        if (effectiveWidth > 0 && stop > minWidth + effectiveWidth) {
            if (isDenote != null && isDenote.length > 0) {
                isDenote[0] = true;
            }
            width = Math.max(0, minWidth + effectiveWidth - x);
        }
        return width;
    }

    /**
     * The width of a tab in a line shown: as layoutSpace without a limit.
     *
     * @param tab the tab's element
     * @param offset the tab's offset
     * @param firstLine whether the line is the paragraph's first
     * @param fromLineStart whether the line's segment starts at its left edge
     * @param xPos the width of the line before the tab
     * @param sectionStart unused
     * @param indent the line's indent, added to xPos
     * @param provider unused
     * @param context unused
     * @return the tab's width
     */
    public static float getTabWidth(Element tab, int offset, boolean firstLine, boolean fromLineStart,
            int xPos, int sectionStart, float indent, ElementOffsetProvider provider, Object context) {
        float x = xPos + indent;
        return tabWidth(tab, offset, x, firstLine);
    }

    /**
     * The width of the tab at offset starting at x: to its stop, less the text after it up to
     * the next tab or the paragraph's end that a right stop puts before the stop, a centre stop
     * half of it, a decimal stop up to the decimal point; never below 0.
     */
    static float tabWidth(Element tab, int offset, float x, boolean firstLine) {
        float stop = nextStop(tab, x, firstLine);
        TabStop t = stopAt(tab, x, stop);
        int type = t == null ? 0 : t.getType();
        float before = 0;
        if (type == 1 || type == 2 || type == 3) {
            before = followingWidth(tab, offset, type == 3);
            if (type == 1) {
                before /= 2;
            }
        }
        return Math.max(0, stop - x - before);
    }

    /** The set stop of the tab's paragraph at the position, or null (a default stop). */
    private static TabStop stopAt(Element tab, float x, float position) {
        Element para = ViewUtil.findAncestor(tab, ViewUtil.PARAGRAPH);
        if (para == null) {
            return null;
        }
        TabStop t = findTabStop(ModelUtil.getRulerUnit(para.getAttributes(),
                ((XMLDocument) para.getDocument()).getStyleSheet()), (int) Math.floor(x));
        return t != null && t.getPosition() == (int) position ? t : null;
    }

    /**
     * The width of the text after the tab at offset, up to the next tab or the paragraph's end;
     * with toDecimal only up to the first '.' or ','. A field's instruction takes no room.
     */
    private static float followingWidth(Element tab, int offset, boolean toDecimal) {
        XMLDocument doc = (XMLDocument) tab.getDocument();
        Element para = ViewUtil.findAncestor(tab, ViewUtil.PARAGRAPH);
        int end = para != null ? Math.min(para.getEnd(), doc.getLength()) : doc.getLength();
        float width = 0;
        int pos = offset + 1;
        while (pos < end) {
            Element run = doc.getCharacterElement(pos);
            int runEnd = Math.min(run.getEnd(), end);
            if (runEnd <= pos) {
                break;
            }
            boolean shown = ModelUtil.isTextual(run.getAttributes()) && !ViewUtil.isInFieldCode(run);
            java.awt.FontMetrics fm = shown ? com.tf.common.font.FontFactory.getMetrics(
                    doc.getStyleSheet().getFont(run.getAttributes(), (byte) 0)) : null;
            String text = doc.getText(pos, runEnd - pos);
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\t' || c == '\n' || shown && toDecimal && (c == '.' || c == ',')) {
                    return width;
                }
                if (shown) {
                    width += com.tf.write.model.view5.utils.FontMetricsUtil.getCharWidth(fm, c, run.getAttributes());
                }
            }
            pos = runEnd;
        }
        return width;
    }

    /** The tab stop of the ruler at x, or null. */
    public static TabStop findTabStop(RulerUnit unit, int x) {
        if (unit == null) {
            return null;
        }
        TabStop found = null;
        for (int i = 0; i < unit.getTabCount(); i++) {
            TabStop t = unit.getTab(i);
            if (t != null && t.getType() != BAR_TAB && t.getPosition() > x
                    && (found == null || t.getPosition() < found.getPosition())) {
                found = t;
            }
        }
        return found;
    }

    /** The first stop to the right of x for the tab's paragraph. */
    static float nextStop(Element tab, float x, boolean firstLine) {
        Element para = ViewUtil.findAncestor(tab, ViewUtil.PARAGRAPH);
        float stop = Float.MAX_VALUE;
        if (para != null) {
            XMLDocument doc = (XMLDocument) para.getDocument();
            RulerUnit unit = ModelUtil.getRulerUnit(para.getAttributes(), doc.getStyleSheet());
            TabStop t = findTabStop(unit, (int) Math.floor(x));
            if (t != null) {
                stop = t.getPosition();
            }
            // a hanging first line stops at the left indent
            int left = ModelUtil.getLeftIndent(para.getAttributes(), doc.getStyleSheet());
            if (firstLine && left > x && left < stop
                    && ModelUtil.getFirstLineIndent(para.getAttributes(), doc.getStyleSheet()) < 0) {
                stop = left;
            }
        }
        if (stop == Float.MAX_VALUE) {
            stop = ((int) Math.floor(x) / DEFAULT_TAB + 1) * DEFAULT_TAB;
        }
        return stop;
    }
}
