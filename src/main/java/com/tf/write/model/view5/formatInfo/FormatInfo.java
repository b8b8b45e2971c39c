package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;
import com.tf.write.model.view5.layout.LayoutBoxList;

/**
 * The format of one line block as the formatter computed it: its range in the paragraph, the
 * width it was broken for (scale), the width of its text and of each character, and its vertical
 * metrics, all in layout units.
 */
public class FormatInfo extends FormatInfoBase {

    private Element element;

    private int start;

    private int end;

    private float scale;

    /** width of the text and of each character from the start */
    public float width;
    public float[] charWidths;

    /** the tallest object, ascent and descent of the line */
    public int objectHeight;
    public int ascent;
    public int descent;

    /** line spacing added above and below the text */
    public int spaceBefore;
    public int spaceAfter;

    /** the paragraph's space before (first line) and after (last line) */
    public int leftInset;
    public int rightInset;

    /** the paragraph border's space above (first line) and below (last line) */
    public int lineBefore;
    public int lineAfter;

    /** how the line ends (ElementKinds break codes) */
    public int breakType;

    private LayoutBoxList layoutBoxes;

    private boolean deferred;

    private boolean noWrap;

    public FormatInfo(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The width the line was broken for. */
    public float getScale() {
        return scale;
    }

    public void setMetrics(float scale, float width, float[] charWidths, int objectHeight, int ascent,
            int descent, int spaceBefore, int spaceAfter, int leftInset, int rightInset,
            int lineBefore, int lineAfter) {
        this.scale = scale;
        this.width = width;
        this.charWidths = charWidths;
        this.objectHeight = objectHeight;
        this.ascent = ascent;
        this.descent = descent;
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.lineBefore = lineBefore;
        this.lineAfter = lineAfter;
    }

    /** Copies all the values of another format. */
    protected void copyFrom(FormatInfo f) {
        element = f.element;
        start = f.start;
        end = f.end;
        breakType = f.breakType;
        layoutBoxes = f.layoutBoxes;
        deferred = f.deferred;
        noWrap = f.noWrap;
        setNext(f.getNext());
        setMetrics(f.scale, f.width, f.charWidths, f.objectHeight, f.ascent, f.descent, f.spaceBefore,
                f.spaceAfter, f.leftInset, f.rightInset, f.lineBefore, f.lineAfter);
    }

    /**
     * Whether the line depends on its place on the page (it wraps around floats or waits for a
     * page to place a shape), so its format cannot be reused elsewhere.
     */
    public boolean isSpecial() {
        return deferred || (layoutBoxes != null && layoutBoxes.hasEntries());
    }

    /** Whether the paragraph's lines are not wrapped at the width. */
    public boolean isNoWrap() {
        return noWrap;
    }

    public void setNoWrap(boolean noWrap) {
        this.noWrap = noWrap;
    }

    public void setLayoutBoxes(LayoutBoxList boxes) {
        LayoutBoxList copy = new LayoutBoxList();
        copy.addAll(boxes);
        this.layoutBoxes = copy;
    }

    /** The floats the line wraps around, or null. */
    public LayoutBoxList getWrapRegion() {
        return layoutBoxes;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public boolean isDeferred() {
        return deferred;
    }

    /** The border space above and below the line: {start padding, end padding}. */
    public int[] getPadding() {
        return new int[] {lineBefore, lineAfter};
    }

    @Override
    public String toString() {
        return "[" + start + "," + end + ") width " + width + " of " + scale + ", ascent " + ascent
                + ", descent " + descent + ", break " + breakType;
    }
}
