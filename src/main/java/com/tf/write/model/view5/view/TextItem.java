/*
 * Measures and paints one run of an element's characters inside a TextLineView line. The advance
 * of each character is the parent's layout value plus lead and trailing spacing. widthTo sums
 * these advances, and that sum drives the cached total width, caret rectangles, painting and both
 * hit-test searches, all measured from the parent's x for the item's start offset. paintContent
 * walks the characters to draw glyphs, space marks, shadows and special symbols, then adds
 * underlines and a dashed field frame; paintSelection walks them again to draw selection bars.
 * charAt, charAdvance and getEndOffset are overridden by subclasses such as FloatItem to supply
 * text not read from the document.
 */
package com.tf.write.model.view5.view;

import com.tf.common.awt.GraphicsUtil;
import com.tf.write.Config;
import com.tf.write.debug.Debug;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.FrameProperties;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.UndoUtils;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.text.Position;

/**
 * Regular text items.
 */
public class TextItem extends AbstractTextView {

    public TextItem(TextLineView textLineView, Element p) {
        super(textLineView, p);
    }

    /**
     * Cached total width; -1 means it has not been computed yet, and getFontScale fills it on the
     * first call.
     */
    protected float width = -1;

    @Override
    public float getFontScale() {
        if (width >= 0) {
            return width;
        }
        // Measured once, as the sum of every character advance from the start offset to the end
        // offset.
        width = widthTo(getEndOffset());
        return width;
    }

    protected char charAt(int offset) {
        char c = TextLineView.getCharAt(element, offset);
        // A backslash is replaced through FontMetricsUtil.mapChar, using the element's attributes
        // and the font chosen for that character; any other character is returned as read.
        if (c == '\\') {
            c = FontMetricsUtil.mapChar(element.getAttributes(), TextLineView.getFontForChar(element, offset, isScripted()), c);
        }

        return c;
    }

    /**
     * Calculates the advance for a single character: its span plus the
     * additional character space, and for a space also the space width.
     *
     * @param offset as the location of the character.
     * @return the advance (width) of the character.
     */
    protected float charAdvance(int offset) {
        char c = charAt(offset);
        // The base width is the parent line's layout value for this offset. For example, a value
        // of 100 with lead 10 and trail 5 gives 115 for a space and 105 for any other character.
        float advance = parentView.getLayoutOffset(offset);

        if ((c == ' ') || (c == '\u3000')) {
            advance = advance + parentView.getLeadSpacing(offset)
                    + parentView.getTrailSpacing(offset);
        } else {
            advance += parentView.getTrailSpacing(offset);
        }
        return advance;
    }

    protected float spaceWidth(int offset) {
        // Only ASCII spaces and full-width spaces (U+3000) have a width here: the layout value
        // plus the lead spacing, without the trailing spacing that charAdvance adds.
        char c = charAt(offset);
        float advance = 0;
        if ((c == ' ') || (c == '\u3000')) {
            advance = parentView.getLayoutOffset(offset)
                    + parentView.getLeadSpacing(offset);
        }
        return advance;
    }

    protected float widthTo(int offset) {
        float sum = 0;
        // Sums the advances over [start, offset); an offset at or before the start gives 0. For
        // example, start 10 and offset 13 adds the advances at 10, 11 and 12.
        for (int i = getStartOffset(); i < offset; i++) {
            sum += charAdvance(i);
        }
        return sum;
    }

    // ------------------------------------------------------
    // View implementation
    // ------------------------------------------------------

    @Override
    public Shape modelToView(int pos, Rectangle a, Position.Bias b, boolean postLineEndPositionRender) throws DocumentException {
        // The caret x is the item's x within the line plus the width of the characters before pos.
        float x0 = parentView.getOffsetAtIndex(getStartOffset());
        float dx = widthTo(pos);

        int vspan = FontMetricsUtil.getAscent(fontMetrics) + FontMetricsUtil.getDescent(fontMetrics);
        Rectangle rect = new Rectangle();
        rect.setBounds(a);
        rect.x = (int) (x0 + dx);
        rect.width = 0;
        // Moves the top to the baseline minus the ascent. With baseline offset 30, ascent 20 and
        // descent 5, the caret starts 10 below a.y and is 25 high.
        rect.y += getBaselineOffset() - FontMetricsUtil.getAscent(fontMetrics);
        rect.height = vspan;

        return rect;
    }

    @Override
    public void paintContent(DrawContext dc, Rectangle bounds) {
        int mainBaseline = bounds.y + getBaselineOffset();
        float x = bounds.x + parentView.getOffsetAtIndex(getStartOffset());
        float startX = x;
        float xt = 0;
        AttributeSet2 attr = element.getAttributes();
        // apply text color

        dc.setColor(ModelUtil.getTextColor(attr));
        // The vertical position, in points, moves the baseline up by half its value in units, or
        // by 1.5 times that amount when the paragraph's frame has a drop. A negative value moves
        // it down. fontSize/2 is integer division, so 7 gives 3.
        int fontSize = ModelUtil.getVerticalPosition(attr);
        int baseline;
        FrameProperties fp = ModelUtil.getFrameProperties(element.getParent().getAttributes());
        if (fp != null && (fp.getDrop() != null)) {
            baseline = (int) (mainBaseline - UnitConverter.pointsToUnits(fontSize / 2) * 1.5f);
        } else {
            baseline = mainBaseline - UnitConverter.pointsToUnits(fontSize / 2);
        }
        int end = getEndOffset();

        char c;
        for (int i = getStartOffset(); i < end; i++) {
            c = charAt(i);
            // The font is resolved for each character, so one run can mix fonts.
            Font font = getFont2(element, i, isScripted());
            dc.setFont(font);

            // This layout value is used only to center the space mark below; x itself advances by
            // charAdvance.
            float advance = parentView.getLayoutOffset(i);

            if ((c == ' ') || (c == '\u3000')) {
                if (!dc.isPrinting() && (Config.showFormatMarks || Config.showAllMarks)) {
                    Color oldcolor = dc.getGraphics().getColor();
                    dc.setColor(Color.GRAY);

                    int ui;

                    if (c == ' ') {
                        // The mark glyph differs for an ASCII space and a full-width space.
                        ui = 0x00b7;
                    } else {
                        ui = 0x25a1;
                    }

                    // Draw a visible mark for the space character, centered in its advance.
                    final char[] ac = {(char) ui};
                    final GlyphVector shape = font.layoutGlyphVector(dc.getGraphics().getFontRenderContext(), ac, 0, 1, Font.LAYOUT_LEFT_TO_RIGHT);
                    final Rectangle2D strbound = shape.getVisualBounds();

                    // Centers the mark's visual bounds within the advance, after converting pixels
                    // to units: x plus half of (advance minus glyph width), minus the glyph's left
                    // bearing. Advance 100, width 40 and bearing 4 draw the mark at x+26.
                    dc.drawChar((char) ui, x - (UnitConverter.pixelsToUnits((int) Math.round(strbound.getX())) - (((advance - UnitConverter.pixelsToUnits((int) Math.round(strbound.getWidth()))) / 2f))), baseline);
                    dc.setColor(oldcolor);
                }
                // Spaces still advance x, so the underline drawn after the loop spans them;
                // continue skips glyph drawing.
                x += charAdvance(i);
                continue;
            }

            // Line breaks and marker characters draw a symbol but do not advance x.
            if (c == '\n') {
                dc.drawLineBreak(x, baseline);
            } else if (c == XMLDocument.MARK_CHARS[0]) {
                dc.drawMarker(x, baseline - getDescent());
            } else {
                // 오프셋을 구하는 부분(offset)with Scaled

                if (ModelUtil.isShadow(element.getAttributes())) {
                    // The shadow is the same character in the default color, shifted by a
                    // zoom-scaled amount and drawn first so that the real glyph lands on top; the
                    // text color is then restored.
                    int offset = getScaledOffset(dc.getZoom());
                    if (offset > 0) {
                        dc.setColor(TextLineView.getDefaultColor());
                        dc.drawChar(c, x + offset, baseline + offset);
                        dc.setColor(ModelUtil.getTextColor(attr));
                    }
                }

                if (UndoUtils.isComponentDrawn(element)) {
                    // When the element is drawn as a component, Hangul characters are drawn
                    // directly. Every other character goes through UndoUtils.drawRange for a
                    // one-character range counted from the element start, at zoom-scaled
                    // coordinates with x rounded to the nearest value.
                    Character.UnicodeBlock blockOfKorean = ((c != 0) ? Character.UnicodeBlock.of(c) : null);
                    if (blockOfKorean != null && (blockOfKorean.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) == true || blockOfKorean.equals(Character.UnicodeBlock.HANGUL_SYLLABLES) == true || blockOfKorean.equals(Character.UnicodeBlock.HANGUL_JAMO) == true)) {
                        dc.drawChar(c, x, baseline);
                    } else {
                        try {
                            int startOffset = i - element.getStart();
                            UndoUtils.drawRange((JComponent) parentView.getContext().getComponent(), element.getAttributes(), dc.getGraphics(),
                                    (int) (UnitConverter.scaleFloat(x, dc.getZoom()) + 0.5F), UnitConverter.scaleInt(baseline, dc.getZoom()), startOffset, startOffset + 1);
                        } catch (DocumentException ex) {
                            // A failure is printed and the character is left undrawn, but x still
                            // advances below.
                            ex.printStackTrace();
                        }
                    }
                } else {
                    dc.drawChar(c, x, baseline);
                }
                x += charAdvance(i);
            }
        }

        // The underline runs from the first to the last drawn x, and only when that span is still
        // positive after zoom scaling.
        if (UnitConverter.scaleInt((int) x - (int) startX, dc.getZoom()) > 0) {
            if (ModelUtil.isSingleUnderline(attr)) {
                paintUnderline(dc, bounds, (int) startX, (int) x);
            } else if (ModelUtil.isDoubleUnderline(attr)) {
                paintDoubleUnderline(dc, bounds, (int) startX, (int) x);
            }
        }
        // The frame is painted after the text and underline, so it lies over them.
        paintFrame(dc, bounds);
    }

    @Override
    public int viewToModel(float fx, float fy, Rectangle a, Position.Bias[] bias, int positionsOffset) {
        float xt;
        float x0 = parentView.getOffsetAtIndex(getStartOffset());
        int offs0 = getStartOffset();
        int offs1 = getEndOffset();
        xt = 0;

        // Returns the first offset whose midpoint lies to the right of fx. With x0 at 0 and
        // advances of 10, fx 4 gives the first offset and fx 12 gives the second.
        for (int offset = offs0; offset < offs1; offset++) {
            float dx = charAdvance(offset);
            if (x0 + xt + (dx / 2) > fx) {
                return offset;
            }
            xt += dx;
        }

        // Checks whether this item ends exactly where the content element at its start ends.
        Element e = ((XMLDocument) element.getDocument()).getContentElement(getStartOffset());
        boolean isContentEnd = false;
        if (e != null && e.getEnd() == getEndOffset()) {
            isContentEnd = true;
        }
        // Past the last midpoint, these positionsOffset values, or an item that ends its content
        // element, yield the last character's offset. Otherwise the end offset is returned with
        // backward bias: a click right of a run's last character is after it.
        if (positionsOffset == 1 || positionsOffset == 2 || isContentEnd) {
            return getEndOffset() - 1;
        }
        if (bias != null && bias.length > 0) {
            bias[0] = Position.Bias.Backward;
        } else {
            // With no bias array to fill, a debug check fails when debugging is enabled; the end
            // offset is returned either way.
            if (Debug.enabled) {
                Debug.check(false);
            }
        }
        return getEndOffset();
    }

    @Override
    public void paintSelection(DrawContext dc, Rectangle a) {
        AttributeSet2 attr = element.getAttributes();

        // Nothing is drawn unless ModelUtil.hasSelection reports a selection in the element's
        // attributes.
        if (!ModelUtil.hasSelection(attr)) {
            return;
        }

        int offset0 = getStartOffset();
        int offset1 = getEndOffset();
        int selectionColorId = ModelUtil.getSelectionStyle(attr);
        Color selectionColor = ModelUtil.getSelectionColor(attr);
        // y is a.y plus the parent's getStartOffsetOf value for this item, and the bar thickness
        // is the parent's getEndOffsetOf value.
        int baseline = a.y + (int) parentView.getStartOffsetOf(this);
        float x = a.x + parentView.getOffsetAtIndex(offset0);
        float startX = x;
        float xt = 0;
        float lineThickness = parentView.getEndOffsetOf(this);
        float dx;
        int width = 0;
        char c;
        // style 1 is drawn word by word, other styles run across spaces
        boolean full = selectionColorId == 1;

        dc.setColor(selectionColor);
        for (int i = offset0; i < offset1; i++) {
            c = charAt(i);
            dx = charAdvance(i);

            // In style 1, a space flushes the pending word and the next segment starts after the
            // space; in other styles the space is added to the running width, so one bar spans it.
            if (c == ' ') {
                if (full && (width > 0)) {
                    dc.drawSelection(selectionColorId, (int) startX, baseline, width, lineThickness);
                    width = 0;
                }
                x += dx;
                if (!full) {
                    width += dx;
                }
                if (full) {
                    startX = x;
                }
            } else if (c == '\n') {

            } else {
                if (i >= parentView.getLayoutEnd() - 1) {
                    x += dx;
                    width += dx;
                    continue;
                }
                x += dx;
                width += dx;
            }
        }

        // Clips the bar to the parent's span 0 measured from a.x. With a.x 0, span 500, startX 450
        // and width 80, the bar is 50 wide.
        width = Math.min((int) (a.x + parentView.getSpan(0) - startX), width);
        if (width > 0) {
            // Shadowed text gets a shadow bar first, shifted by the same zoom-scaled amount as the
            // glyph shadow.
            if (ModelUtil.isShadow(element.getAttributes())) {
                int offset = getScaledOffset(dc.getZoom());
                if (offset > 0) {
                    dc.setColor(TextLineView.getDefaultColor());
                    dc.drawSelection(selectionColorId, (int) startX + offset, baseline + offset, width, lineThickness);
                    dc.setColor(selectionColor);
                }
            }
            dc.drawSelection(selectionColorId, (int) startX, baseline, width, lineThickness);
        }
    }

    @Override
    public String getText() {
        try {
            // Reads the document text over [start, end); on failure the stack trace is printed and
            // an empty string is returned.
            return element.getDocument().getText(getStartOffset(), getEndOffset() - getStartOffset());
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    @Override
    public int getOffsetAt(int x) {
        float x0 = parentView.getOffsetAtIndex(getStartOffset());
        int offs0 = getStartOffset();
        int offs1 = getEndOffset();
        float xt = 0;
        for (int offset = offs0; offset < offs1; offset++) {
            float dx = charAdvance(offset);
            // The same midpoint search as viewToModel, but a point past the last midpoint always
            // gives the last character's offset, and no bias is set.
            if (x0 + xt + (dx / 2) > x) {
                return offset;
            }
            xt += dx;
        }
        return getEndOffset() - 1;
    }

    /**
     * Draws a dashed frame around field results and form fields.
     */
    private void paintFrame(DrawContext dc, Shape s) {
        // Frames appear only on screen, never in print.
        if (!dc.isPrinting()) {
            FieldSpec field = ModelUtil.getFieldSpec(getElement().getAttributes());
            int formType = ModelUtil.getFormType(getElement().getAttributes());


            // A frame is drawn when the field phase is 0 or 2, or when the form type is one of the
            // four listed values.
            if ((field != null && ((field.getPhase() == 0) || (field.getPhase() == 2))) || formType == 17 || formType == 11 || formType == 18 || formType == 12) {

                Rectangle rect = getTextBounds(s.getBounds());
                byte dashStep = 1;

                // The dash gap widens from 1 to 2 when GraphicsUtil.needsWideDash says so.
                if (GraphicsUtil.needsWideDash()) {
                    dashStep = 2;
                }

                Stroke oldStroke = dc.getStroke();
                dc.setColor(ModelUtil.getTextColor(element.getAttributes()));
                // The first pass draws in the text color with dash phase 1.
                dc.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                                BasicStroke.JOIN_BEVEL, 0, new float[]{1, dashStep}, 1));
                dc.drawRect(rect.x, rect.y, rect.width, rect.height);

                dc.setColor(Color.WHITE);
                // The second pass draws in white with phase 0; the shifted pattern puts the white
                // dashes inside the gaps of the first pass.
                dc.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                                BasicStroke.JOIN_BEVEL, 0, new float[]{1, dashStep}, 0));
                dc.drawRect(rect.x, rect.y, rect.width, rect.height);

                // Restores the caller's stroke so that later drawing is not dashed.
                dc.setStroke(oldStroke);
            }
        }
    }
}
