package com.tf.write.model.view5.view;

import com.tf.common.font.FontFactory;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldFormat;
import com.tf.write.model.view5.layout.LineBlockLayout;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.util.PaintUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * Displays one field as two texts sharing one width. The upper text (upper start to upper end) is
 * drawn in the field format's own font and raised by the format distance. The base text (base
 * start to base end) is drawn at the baseline, each character in its own font. The view covers the
 * model from the start element's start to the end element's end.
 */
public class FieldTextView extends AbstractTextView {

    private Element startElement;
    private Element endElement;
    private FieldFormat format;
    /**
     * -1 marks a metric not yet computed; getFontScale and getDescent recompute when they see it.
     */
    private float maxExtent = -1;
    private float horizontalExtent = -1;
    private float verticalExtent = -1;
    private float requiredWidth = -1;
    private float lineHeight = -1;
    private float topAscent = -1;
    private float topDescent = -1;
    private float bottomAscent = -1;
    private float bottomDescent = -1;
    private float ascent = -1;
    private float descent = -1;

    private FontMetrics fontMetrics2;

    /**
     * Constructor.
     */
    public FieldTextView(TextLineView parentView,
                         Element startElement, Element endElement, FieldFormat format) {
        super(parentView, startElement);
        this.startElement = startElement;
        this.endElement = endElement;
        this.format = format;

        // Metrics of the first character's font, returned by getFontMetrics.
        FontMetrics fm = FontFactory.getFontMetrics(getFont2(startElement, startElement.getStart(), isSpecialAlignment(startElement.getStart())));
        this.fontMetrics2 = fm;
        computeMetrics();
    }

    /**
     * Computes the metrics (extent and layout) for the field characters.
     */
    private void computeMetrics()
    {
        // horizontalExtent sums the upper text widths and verticalExtent the base text widths.
        // maxExtent is the wider one and becomes the field width: upper 60 and base 30 give 60,
        // and the base text is then aligned or spread within those 60.
        this.horizontalExtent = 0;
        this.verticalExtent = 0;
        for (int i = this.format.getUpperStart(); i < this.format.getUpperEnd(); i++)
            this.horizontalExtent += charWidth(i, true);
        for (int i = this.format.getBaseStart(); i < this.format.getBaseEnd(); i++)
            this.verticalExtent += charWidth(i, false);
        this.maxExtent = Math.max(this.horizontalExtent, this.verticalExtent);

        /* Compute the ascent and descent of the base text. */
        float maxAscent = 0.0f;
        float maxDescent = 0.0f;
        XMLDocument document = (XMLDocument) startElement.getDocument();
        // Steps one character element at a time, since all characters of an element share one
        // font; each element must end after i or the loop does not advance. An empty range leaves
        // both maxima at 0.
        for (int i = this.format.getBaseStart(); i < this.format.getBaseEnd();)
        {
            Element element = document.getCharacterElement(i);
            boolean special = isSpecialAlignment(i);
            FontMetrics fm = FontFactory.getFontMetrics(getFont2(element, element.getStart(), special));
            maxAscent = Math.max(FontMetricsUtil.getAscent(fm), maxAscent);
            maxDescent = Math.max(FontMetricsUtil.getDescent(fm), maxDescent);
            i = element.getEnd();
        }

        // These locals shadow the fields of the same name and are stored below, together with the
        // base maxima.
        float bottomAscent = 0.0f;
        float bottomDescent = 0.0f;
        for (int i = this.format.getUpperStart(); i < this.format.getUpperEnd();)
        {
            Element element = document.getCharacterElement(i);
            FontMetrics fm = FontFactory.getFontMetrics(getScaledFont(element, isSpecialAlignment(i)));
            bottomAscent = Math.max(FontMetricsUtil.getAscent(fm), bottomAscent);
            bottomDescent = Math.max(FontMetricsUtil.getDescent(fm), bottomDescent);
            i = element.getEnd();
        }
        this.topAscent = maxAscent;
        this.topDescent = maxDescent;
        this.bottomAscent = bottomAscent;
        this.bottomDescent = bottomDescent;

        /* Ascent needed for both texts. */
        float fontHeightPx = UnitConverter.toPixels(this.format.getDistance());
        // Ascent both texts need above the baseline, because the upper text sits the format
        // distance plus its own ascent high. For example, distance 10 px, upper ascent 8 and base
        // ascent 14 give 18.
        this.requiredWidth = Math.max(fontHeightPx + bottomAscent, maxAscent);
        /* Descent of the base text. */
        this.lineHeight = maxDescent;

        /* Compute the base ascent/descent. */
        FontMetrics fm = FontFactory.getFontMetrics(getFont2(startElement,
                startElement.getStart(), isSpecialAlignment(startElement.getStart())));
        // Caret metrics come from the start element alone, not from the tallest character.
        this.ascent = FontMetricsUtil.getAscent(fm);
        this.descent = FontMetricsUtil.getDescent(fm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStartOffset() {
        return startElement.getStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getEndOffset() {
        return endElement.getEnd();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int viewToModel(float x, float y, Rectangle alloc, Position.Bias[] biasReturn, int viewType) {
        // Maps to the end offset only when the last character has trailing spacing and x lies past
        // the middle of the field width. Every other x maps to the start offset, so no position
        // inside the field is ever returned.
        if (parentView.getTrailSpacing(getEndOffset() - 1) > 0 &&
                ((parentView.getOffsetAtIndex(getStartOffset())) + (getFontScale() / 2)) < x) {
            return getEndOffset();
        } else {
            return getStartOffset();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Shape modelToView(int pos, Rectangle alloc, Position.Bias bias, boolean overflow) throws DocumentException {
        Rectangle r = new Rectangle();
        r.x = (int) (parentView.getOffsetAtIndex(getStartOffset()));
        // Zero-width caret at the field's left edge, or after the full width for the end offset.
        // Its top is the start font's ascent above the baseline.
        if (pos == getEndOffset()) {
            r.x += getFontScale();
        }
        r.width = 0;
        r.y = (int) (alloc.y + getBaselineOffset() - ascent);
        r.height = (int) (ascent + descent);

        return r;
    }

    //--------------------------------------------
    //  Override
    //--------------------------------------------
    @Override
    public String getText() {
        // The whole field stands in the line as this single character.
        return "f";
    }

    /**
     * Field width is the wider text plus any trailing spacing after the last character; metrics
     * are recomputed while still at -1.
     */
    @Override
    public float getFontScale() {
        if (maxExtent == -1) {
            computeMetrics();
        }
        return(maxExtent != -1) ? maxExtent + parentView.getTrailSpacing(getEndOffset() - 1) : 0;
    }

    @Override
    public void paintSelection(DrawContext dc, Rectangle selArea) {
        // Selection state and colors come from the start element only.
        AttributeSet2 as = startElement.getAttributes();

        // bypass if not selected
        if (!ModelUtil.isSelected(as)) return;

        int selType = ModelUtil.getSelectionType(as);
        Color selColor = ModelUtil.getSelectionColor(as);

        int y = selArea.y + (int) (parentView.getStartOffsetOf(this));
        float x = selArea.x + parentView.getOffsetAtIndex(getStartOffset());
        float h = parentView.getEndOffsetOf(this);
        float w = getFontScale();

        dc.setColor(selColor);
        dc.fillSelection(selType, (int) x, y, (int) w, h);
    }

    /**
     * Paints the highlighting behind the characters of one of the two texts of the field.
     *
     * @param dc The draw context.
     * @param selArea The rectangle area around the field view.
     * @param startOffset The start x-offset of the field view.
     * @param forward True for the text drawn above with the field's own font, false for the base text.
     */
    private void drawDecorations(DrawContext dc, Rectangle selArea, float startOffset, boolean forward)
    {
        // Adjacent elements with the same highlight are merged into one rectangle and painted with
        // one call; an element with no highlight ends the current run.
        String currStyle = "none";
        Rectangle currRun = null;

        XMLDocument document = (XMLDocument) getElement().getDocument();
        int start = forward ? this.format.getUpperStart() : this.format.getBaseStart();
        int end = forward ? this.format.getUpperEnd() : this.format.getBaseEnd();
        /* Align the drawing start offset. */
        float prevOffset = alignmentOffset(forward, startOffset);

        int y = 0, height = 0;
        if (forward)
        {
            float fontHeightPx = UnitConverter.toPixels(this.format.getDistance());
            // The upper box's top lies the distance plus the upper ascent above the baseline, and
            // its height is the upper ascent plus descent, so it matches the raised text.
            y = selArea.y + Math.round(
                    getBaselineOffset() - fontHeightPx - this.bottomAscent);
            height = Math.round(this.bottomAscent + this.bottomDescent);
        }
        else
        {
            y = selArea.y + Math.round(getBaselineOffset() - this.topAscent);
            height = Math.round(this.topAscent + this.topDescent);
        }

        for (int i = start; i < end;)
        {
            Element e = document.getCharacterElement(i);
            /* Get the end offset for the current element. */
            float currOffset = widthBefore(Math.min(end, e.getEnd()), startOffset, forward);

            String open = ModelUtil.getHighlight(e.getAttributes());
            if (!open.equals("none"))
            {
                Rectangle newRun = new Rectangle(Math.round(prevOffset), y,
                        Math.round(currOffset - prevOffset), height);
                if (currRun != null)
                {
                    if (currStyle.equals(open))
                    {
                        /* Can be inside the same run. */
                        currRun.add(newRun);
                        currStyle = open;
                    }
                    else
                    {
                        /* Commit the run and start a new one. */
                        DecorationPainter.paintHighlight(dc, currRun, PaintUtil.getPaint(currStyle));
                        currRun = newRun;
                        currStyle = open;
                    }
                }
                else
                {
                    currRun = newRun;
                    currStyle = open;
                }
            }
            else
            {
                /* No highlight here, commit the existing run. */
                if (!currStyle.equals("none") && currRun != null)
                {
                    DecorationPainter.paintHighlight(dc, currRun, PaintUtil.getPaint(currStyle));
                }
                currStyle = "none";
                currRun = null;
            }
            // The next element's box starts where this one ended, so merged runs have no gaps.
            prevOffset = currOffset;
            i = e.getEnd();
        }

        // Paints the run still open when the text ends.
        if (!currStyle.equals("none") && currRun != null)
        {
            DecorationPainter.paintHighlight(dc, currRun, PaintUtil.getPaint(currStyle));
        }
    }

    /**
     * The method that actually paints the characters within the field result.
     *
     * @param dc The draw context.
     * @param selArea The rectangle area around the field view.
     * @param startOffset The start x-offset of the field view.
     * @param forward True for the text drawn above with the field's own font, false for the base text.
     */
    private void drawCharacters(DrawContext dc, Rectangle selArea, float startOffset, boolean forward)
    {
        XMLDocument document = (XMLDocument) startElement.getDocument();
        int start = forward ? this.format.getUpperStart() : this.format.getBaseStart();
        int end = forward ? this.format.getUpperEnd() : this.format.getBaseEnd();
        float xOffset = alignmentOffset(forward, startOffset);
        float justifySpacing = justifySpacing(forward);

        for (int i = start; i < end;)
        {
            Element e = document.getCharacterElement(i);

            /* Get the element y-offset. */
            int y = 0;
            // The upper text is raised by the format distance, in pixels, above its element's
            // baseline.
            if (forward)
                y = selArea.y + getElementOffset(e, forward) - UnitConverter.toPixels(this.format.getDistance());
            else
                y = selArea.y + getElementOffset(e, forward);
            AttributeSet2 as = e.getAttributes();

            // Clips the element at the text end.
            int last_off = Math.min(e.getEnd(), end);
            for (int j = i; j < last_off; j++)
            {
                char c = charAt2(j);

                /* Set the current font according to the superscript/subscript style. */
                Font font = null;
                if (forward)
                {
                    // Vertical alignment is read at the element start i; all characters of one
                    // element share its attributes.
                    boolean specialAlign = isSpecialAlignment(i);
                    font = getScaledFont(e, specialAlign);
                }
                else
                {
                    boolean specialAlign = isSpecialAlignment(i);
                    font = getFont2(e, j, specialAlign);
                }

                /* Characters color paint code. */
                dc.setColor(ModelUtil.getForeground(as));
                /* Set font & painting value. */
                dc.setFont(font);
                dc.drawChar(c, xOffset, y);

                /* Update the x-offset with justification. */
                xOffset += charWidth(j, forward);
                // Spacing added after the last character moves nothing drawn, so it need not be
                // skipped here as widthBefore does.
                if (this.format.getAlignment() == 1 || this.format.getAlignment() == 2)
                {
                    /* Add the justification spacing when the shorter text is spread over the longer one. */
                    if (forward ? horizontalExtent < this.verticalExtent : horizontalExtent > this.verticalExtent)
                    {
                        xOffset += justifySpacing;
                    }
                }
            }

            i = e.getEnd();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintContent(DrawContext dc, Rectangle selArea) {

        float startOffset = (float) selArea.x + parentView.getOffsetAtIndex(getStartOffset()), endOffset = 0.0f;

        /* Paint the base text first, then the upper text. */
        drawDecorations(dc, selArea, startOffset, false);
        drawCharacters(dc, selArea, startOffset, false);

        drawDecorations(dc, selArea, startOffset, true);
        drawCharacters(dc, selArea, startOffset, true);

        AttributeSet2 a = startElement.getAttributes();
        // The underline spans the full field width and follows the start element's attributes.
        if (ModelUtil.isSingleUnderline(a)) {
            endOffset = startOffset + getFontScale();
            paintUnderline(dc, selArea, (int) startOffset, (int) endOffset);
        } else if (ModelUtil.isDoubleUnderline(a)) {
            endOffset = startOffset + getFontScale();
            paintDoubleUnderline(dc, selArea, (int) startOffset, (int) endOffset);
        }
    }

    /* Returns the x-offset at which the character at the given offset starts. */
    private float widthBefore(int offset, float startOffset, boolean forward)
    {
        // Example: with alignment 1 and a three-character base text of widths 10 under a 60-wide
        // upper text, spacing is (60 - 30) / 2 = 15. Base start + 2 gives 10 + 15 + 10 + 15 = 50,
        // and the end gives 60, because the last character gets no spacing.
        float justifySpacing = justifySpacing(forward);
        XMLDocument document = (XMLDocument) getElement().getDocument();
        // Starts from the aligned start, not from startOffset.
        float widthSum = alignmentOffset(forward, startOffset);
        int startIndex = forward ? this.format.getUpperStart() : this.format.getBaseStart();
        /* Performs justification only if forward, and horizontalExtent < verticalExtent, or backwards and horizontalExtent > verticalExtent. */
        boolean justify = (this.format.getAlignment() == 1) ||
                (this.format.getAlignment() == 2);
        if (forward ? !(horizontalExtent < verticalExtent) : !(horizontalExtent > verticalExtent))
        {
            justify = false;
        }

        int endIndex = forward ? this.format.getUpperEnd() : this.format.getBaseEnd();
        for (int i = startIndex; i < offset;)
        {
            Element e = document.getCharacterElement(i);
            int last_off = Math.min(e.getEnd(), offset);
            for (int j = i; j < last_off; j++)
            {
                widthSum += charWidth(j, forward);
                /* The last character of the run gets no extra spacing. */
                if (justify && endIndex != (j + 1))
                    widthSum += justifySpacing;
            }
            i = e.getEnd();
        }
        return widthSum;
    }

    /* Returns the offset where the drawing should start depending on the alignment and the extent of both texts. */
    private float alignmentOffset(boolean forward, float startOffset)
    {
        // With maxExtent 60 and an own width of 30, alignment 0 adds 15, 4 adds 30 and 3 adds
        // nothing. With equal extents neither text moves.
        float result = startOffset;
        int startIndex = -1, endIndex = -1;

        /* The start offset changes only if forward and horizontalExtent < verticalExtent, or not forward and horizontalExtent > verticalExtent. */
        if (!((forward && horizontalExtent < verticalExtent) || (!forward && horizontalExtent > verticalExtent)))
            return result;
        startIndex = forward ? this.format.getUpperStart() : this.format.getBaseStart();
        endIndex = forward ? this.format.getUpperEnd() : this.format.getBaseEnd();
        float offsetToAdd = forward ? horizontalExtent : verticalExtent;
        switch (this.format.getAlignment())
        {
            case 0:
                result += (this.maxExtent / 2.0f - offsetToAdd / 2.0f);
                break;
            case 1:
                /* Behave like the center alignment if there is only */
                /* one character, leave at start offset otherwise. */
                if ((endIndex - startIndex) <= 1)
                {
                    result += (this.maxExtent / 2.0f - offsetToAdd / 2.0f);
                    break;
                }
                result = startOffset;
                break;
            case 2:
                /* Behave like the center alignment if there is only one character, indent by half the spacing otherwise. */
                if ((endIndex - startIndex) <= 1)
                {
                    result += (this.maxExtent / 2.0f - offsetToAdd / 2.0f);
                    break;
                }
                // With three characters of width 10 under 60, spacing is 10, so the text starts 5
                // in and its last character ends at 55, leaving 5 on the right too.
                result += (justifySpacing(forward) / 2.0f);
                break;
            case 3:
                result = startOffset;
                break;
            case 4:
                result += (this.maxExtent - offsetToAdd);
                break;
            default:
                break;
        }
        return result;
    }

    /* Returns the justify spacing to apply to the field metrics. */
    private float justifySpacing(boolean forward)
    {
        int startIndex = -1, endIndex = -1;
        float offsetToAdd = 0, spacing = 0.0f;

        /* Check if justification should be performed. Will be done only if forward and horizontalExtent < verticalExtent, or not forward and horizontalExtent > verticalExtent. */
        if (!((forward && horizontalExtent < verticalExtent) || (!forward && horizontalExtent > verticalExtent)))
            return spacing;
        startIndex = forward ? this.format.getUpperStart() : this.format.getBaseStart();
        endIndex = forward ? this.format.getUpperEnd() : this.format.getBaseEnd();
        offsetToAdd = forward ? horizontalExtent : verticalExtent;
        switch (this.format.getAlignment())
        {
            case 1:
                // A single character, or an empty text, gets no spacing; this also keeps the
                // division below from using zero gaps.
                if ((endIndex - startIndex) <= 1)
                {
                    break;
                }
                // n characters have n - 1 gaps between them, so the text ends flush at maxExtent.
                spacing = ((this.maxExtent - offsetToAdd) / (endIndex - startIndex - 1));
                break;
            case 2:
                if ((endIndex - startIndex) <= 1)
                {
                    break;
                }
                // n gaps here: half a gap goes before the first character, through
                // alignmentOffset, and half after the last.
                spacing = ((this.maxExtent - offsetToAdd) / (endIndex - startIndex));
                break;
            default:
                break;
        }
        return spacing;
    }

    /** Returns the width of the character at the given index; forward selects the field's own font used for the upper text. */
    private float charWidth(int position, boolean forward)
    {
        char ch = charAt2(position);

        Font font = null;
        if (forward)
        {
            boolean specialAlign = isSpecialAlignment(position);
            // The upper font depends only on the field format, so the element at the upper start
            // serves for every upper character; specialAlign is still read per position.
            Element e = elementAt(this.format.getUpperStart());
            font = getScaledFont(e, specialAlign);
        }
        else
        {
            int start = position;
            boolean specialAlign = isSpecialAlignment(start);
            Element e = elementAt(position);
            font = getFont2(e, position, specialAlign);
        }

        FontMetrics fm = FontFactory.getFontMetrics(font);

        Element element = elementAt(position);
        AttributeSet2 as = element.getAttributes();
        // Measured with the attributes of the element holding the character, whichever font was
        // chosen above.
        return FontMetricsUtil.getCharWidth(fm, ch, as);
    }

    @Override
    protected Font getFont2(Element field, int i, boolean specialAlignment) {
        return TextLineView.getFontForChar(field, i, specialAlignment);
    }

    protected Font getScaledFont(Element element, boolean specialAlign) {
        String name = this.format.getFontName();
        float size = Float.valueOf(this.format.getFontSize() * 10f).floatValue();
        size = UnitConverter.toFontSize(size);
        if (specialAlign) {
            // Characters with vertical alignment 1 or 2 use 70% of the format size. The style is
            // always plain; the element's own style attributes do not apply.
            size *= 0.7f;
        }
        Font f = ((XMLDocument) element.getDocument()).getFontCache().getFont(name, Font.PLAIN, size);
        return f;
    }

    protected boolean isSpecialAlignment(int pos) {
        Element element = elementAt(pos);
        AttributeSet2 as = element.getAttributes();
        int alignment = ModelUtil.getVerticalAlign(as);
        return( (alignment == 1) || (alignment == 2) );
    }

    private char charAt2(int pos)
    {
        Element e = elementAt(pos);
        char ch = TextLineView.getCharAt(e, pos);
        // Backslash characters go through FontMetricsUtil.mapChar before they are measured or
        // drawn.
        if (ch == '\\')
        {
            Font font = TextLineView.getFontForChar(e, pos, isScripted());
            ch = FontMetricsUtil.mapChar(e.getAttributes(), font, ch);
        }
        return ch;
    }

    private Element elementAt(int pos)
    {
        return ((XMLDocument) startElement.getDocument()).getCharacterElement(pos);
    }

    /** The method returns the font metrics to be used when painting the field. */
    @Override
    public FontMetrics getFontMetrics() {

        return this.fontMetrics2;
    }

    /** The method returns the line height (descent value) required to render the field. */
    @Override
    public int getDescent() {

        // A negative value means the metrics are not computed yet; the result is truncated to int.
        if (this.lineHeight < 0)
        {
            computeMetrics();
        }
        return (int) this.lineHeight;
    }

    private int getElementOffset(Element element, boolean forward)
    {
        int alignment = ModelUtil.getVerticalAlign(element.getAttributes());
        int elementOffset = getBaselineOffset();

        Font f = null;
        if (forward)
        {
            f = getScaledFont(element, false);
        }
        else
        {
            int start = element.getStart();
            boolean scripted = false;
            f = getFont2(element, start, scripted);
        }

        // Vertical alignment 1 moves the baseline up by the normal ascent minus the reduced ascent
        // (12 and 8 move it up 4 px). Alignment 2 moves it down by the descent difference (3 and 2
        // move it down 1). Other alignments keep the line baseline.
        if (alignment == 1) {

            elementOffset -= FontMetricsUtil.getAscent(FontFactory.getFontMetrics(f));
            elementOffset += FontMetricsUtil.getAscent(FontFactory.getFontMetrics(forward ? getScaledFont(element, true) : getFont2(element, element.getStart(), true)));

        } else if (alignment == 2) {

            elementOffset += FontMetricsUtil.getDescent(FontFactory.getFontMetrics(f));
            elementOffset -= FontMetricsUtil.getDescent(FontFactory.getFontMetrics(forward ? getScaledFont(element, true) : getFont2(element, element.getStart(), true)));
        }

        return elementOffset;
    }

    @Override
    public int getBaselineOffset() {
        LineBlockLayout layout = (LineBlockLayout)parentView.getLayout();
        // Baseline is the space before the line plus the box height minus the descent. The left
        // inset is added only when reachesIndex holds for the layout element at the parent's
        // start.
        int baselineOffset = layout.getLineBefore() + layout.getBoxHeight() - layout.getDescent();
        if (TextLineView.reachesIndex(layout.getElement(), parentView.getStart())) {
            baselineOffset += layout.getLeftInset();
        }
        return baselineOffset;
    }
}
