package com.tf.write.model.view5.view;

import com.tf.common.font.FontFactory;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyles;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.FontResolver;
import com.tf.write.model.HitInfo;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.view5.layout.LineBlockLayout;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * An item of a line: the part of one run (or field, tab, shape) that lies on the line. Its x
 * comes from the line (TextLineView.getOffsetAtIndex), its baseline from the line's metrics; all
 * measures are in layout units.
 */
public abstract class AbstractTextView {

    /** the size of super- and subscript text against the run's size */
    private static final float SCRIPT_RATIO = FontResolver.SCRIPT_RATIO;

    protected final TextLineView parentView;

    protected final Element element;

    protected FontMetrics fontMetrics;

    protected AbstractTextView(TextLineView parentView, Element element) {
        this.parentView = parentView;
        this.element = element;
        this.fontMetrics = FontFactory.getFontMetrics(
                runFont(element, element.getStart(), isScriptedRun(element)));
    }

    private static boolean isScriptedRun(Element e) {
        return ModelUtil.getVerticalAlignment(e.getAttributes()) != 0;
    }

    private static Font runFont(Element e, int pos, boolean scripted) {
        Font f = TextLineView.getFontForChar(e, pos, true);
        return scripted ? f.deriveFont(f.getSize2D() * SCRIPT_RATIO) : f;
    }

    public Element getElement() {
        return element;
    }

    /** The first offset of the item: where its element starts, or the line starts. */
    public int getStartOffset() {
        return Math.max(element.getStart(), parentView.getStart());
    }

    /** The offset after the item: where its element ends, or the line's text ends. */
    public int getEndOffset() {
        return Math.min(element.getEnd(), parentView.getLayoutEnd());
    }

    /** Whether the text is super- or subscript. */
    protected boolean isScripted() {
        return isScriptedRun(element);
    }

    /** The font of the character at pos of the element, smaller for super- and subscript. */
    protected Font getFont2(Element e, int pos, boolean scripted) {
        return runFont(e, pos, scripted);
    }

    public FontMetrics getFontMetrics() {
        return fontMetrics;
    }

    public int getAscent() {
        return FontMetricsUtil.getAscent(getFontMetrics());
    }

    public int getDescent() {
        return FontMetricsUtil.getDescent(getFontMetrics());
    }

    /** The width of the item. */
    public abstract float getFontScale();

    /** The thickness of the item's underline. */
    protected float getLeading() {
        return getLineThickness();
    }

    /** The thickness of a line drawn under the text: a 18th of the font's size, at least 10. */
    public int getLineThickness() {
        return Math.max(10, Math.round(getFontMetrics().getFont().getSize2D() * UnitConverter.UNITS_PER_POINT / 18f));
    }

    /**
     * The baseline from the line's top: the line's space before and line spacing above its
     * tallest text, raised or lowered for super- and subscript.
     */
    public int getBaselineOffset() {
        LineBlockLayout layout = (LineBlockLayout) parentView.getLayout();
        int baseline = layout.getLeftInset() + layout.getLineBefore()
                + Math.max(layout.getObjectHeight(), layout.getAscent());
        int align = ModelUtil.getVerticalAlignment(element.getAttributes());
        if (align == 1) {
            baseline -= FontMetricsUtil.getSuperscriptOffset(getFontMetrics()) * 2;
        } else if (align == 2) {
            baseline += FontMetricsUtil.getSubscriptOffset(getFontMetrics());
        }
        return baseline;
    }

    /** How far a shadow is drawn off the text: a pixel at the zoom. */
    public int getScaledOffset(float zoom) {
        return UnitConverter.fromPixels(1, zoom);
    }

    /** The box of the item's text in the line's allocation. */
    public Rectangle getTextBounds(Rectangle line) {
        int x = line.x + (int) parentView.getOffsetAtIndex(getStartOffset());
        int top = line.y + getBaselineOffset() - getAscent();
        return new Rectangle(x, top, (int) Math.ceil(getFontScale()), getAscent() + getDescent());
    }

    private Color lineColor() {
        return ModelUtil.getTextColor(element.getAttributes());
    }

    /** Draws a line under the text from x0 to x1. */
    protected void paintUnderline(DrawContext dc, Rectangle bounds, int x0, int x1) {
        float t = getLineThickness();
        int y = bounds.y + getBaselineOffset() + Math.max((int) t, getDescent() / 3);
        dc.setColor(lineColor());
        dc.drawSelection(0, x0, y, x1 - x0, t);
    }

    /** Draws two lines under the text from x0 to x1. */
    protected void paintDoubleUnderline(DrawContext dc, Rectangle bounds, int x0, int x1) {
        float t = getLineThickness();
        int y = bounds.y + getBaselineOffset() + Math.max((int) t, getDescent() / 4);
        dc.setColor(lineColor());
        dc.drawSelection(0, x0, y, x1 - x0, t);
        dc.drawSelection(0, x0, y + (int) (2.5f * t), x1 - x0, t);
    }

    // ------------------------------------------------------------------ painting

    /**
     * Paints what comes before the text of all items of the line; true when the items after
     * this one must not paint theirs. Nothing and false by default.
     */
    public boolean paintText(DrawContext dc, Rectangle bounds) {
        return false;
    }

    /** Paints the item: its text. */
    public abstract void paintContent(DrawContext dc, Rectangle bounds);

    /** Paints the item's decoration lines other than single and double underlines; none by default. */
    public void paintSelection(DrawContext dc, Rectangle bounds) {
    }

    // ------------------------------------------------------------------ model and view

    public abstract Shape modelToView(int pos, Rectangle a, Position.Bias b, boolean layoutToText)
            throws DocumentException;

    public abstract int viewToModel(float x, float y, Rectangle a, Position.Bias[] bias, int mode);

    /** The offset at x (relative to the line), for caret movement. */
    public int getOffsetAt(int x) {
        return getStartOffset();
    }

    /** What a point on the item hits: its element. */
    public HitInfo getHitInfo(float x, float y, Rectangle a, Position.Bias[] bias) {
        return new HitInfo(element, HitInfo.ELEMENT_HIT);
    }

    public int getUpPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getDownPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    /** The text of the item. */
    public String getText() {
        try {
            return element.getDocument().getText(getStartOffset(), getEndOffset() - getStartOffset());
        } catch (DocumentException e) {
            return "";
        }
    }

    /** The name of the item's highlight colour, "none" without one. */
    public String getStyleName() {
        String h = ModelUtil.getHighlight(element.getAttributes());
        return h != null ? h : "none";
    }

    /** The shading of the item's run, or null. */
    public BorderStyles getNumbering() {
        BorderStyles s = ModelUtil.getShading(element.getAttributes());
        return s != null && !BorderStyles.isEmpty(s) ? s : null;
    }

    /**
     * Whether the item is shaded as a field: with focussed, when it lies in the given field;
     * otherwise when it belongs to any field.
     */
    public boolean isInRange(boolean focussed, FieldRange range) {
        AttributeSet2 a = element.getAttributes();
        if (focussed) {
            return range != null && range.start <= getStartOffset() && getEndOffset() <= range.end;
        }
        return ModelUtil.isField(a);
    }
}
