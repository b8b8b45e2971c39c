/*
 * Renders a tab within a text line. getFontScale computes the tab's width from the paragraph's tab
 * layout, using the tab's x position in the parent line, and caches it. The cached width is reused
 * for the caret rectangle, click hit testing, drawing the tab mark and underline, and filling the
 * selection. Each of these reads the tab's left edge from parentView.getOffsetAtIndex at the start
 * offset.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.format.SpaceLayout;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

public class TabView extends AbstractTextView
{
    public TabView(TextLineView rowView, Element startElement) {
        super(rowView, startElement);
    }

    /**
     * Tab width in pixels. Any non-negative value is returned directly by getFontScale, and -1
     * marks it as not yet computed.
     */
    float cachedSpan = -1;

    @Override
    public float getFontScale()
    {
        if (cachedSpan >=0)
        {
          return cachedSpan;
        }
        // The tab width depends on where the tab starts in the line. That x position is passed to
        // getTabWidth truncated to an int.
        float pos = parentView.getOffsetAtIndex(super.getStartOffset());
        boolean isZero = parentView.getOffset(0) == 0;

        boolean contains = TextLineView.reachesIndex(element, parentView.getStart());
        cachedSpan = SpaceLayout.getTabWidth(
                element,
                super.getStartOffset(),
                contains,
                isZero,
                (int)pos,
                parentView.getSectionStart(),
                0,
                parentView.offsetProvider,
                null) ;

        return cachedSpan;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Shape modelToView(int pos, Rectangle alloc, Position.Bias bias, boolean overtake) throws DocumentException {

        Rectangle r = new Rectangle();
        r.y = alloc.y;
        r.x = (int) (parentView.getOffsetAtIndex(super.getStartOffset()));
        float w = getFontScale();
        // A position equal to the end offset puts the zero-width caret at the tab's right edge.
        // Any other position puts it at the left edge.
        if (pos == super.getEndOffset()) {
            r.x += w;
        }
        r.width = 0;
        r.height = parentView.getSpan(1);

        return r;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintContent(DrawContext dc, Rectangle paintArea) {

        int paintY = paintArea.y + getBaselineOffset();
        // startOffset includes the paint area's x for drawing. The tab stop lookup below uses the
        // line offset without that shift.
        float startOffset = (float) paintArea.x + parentView.getOffsetAtIndex(super.getStartOffset());

        XMLDocument doc = (XMLDocument)element.getDocument();
        Element rootElement = ViewUtil.getAncestor(element, ViewUtil.PARAGRAPH);
        RulerUnit unit = ModelUtil.getRulerUnit(rootElement.getAttributes(), doc.getStyleContext());

        float w = getFontScale();
        float endOffset = 0.0f;

        // The tab stop is found in the paragraph's ruler unit at the tab's line offset, and the
        // element's attributes are handed on for drawing.
        dc.drawTab((int) startOffset, paintY, (int) w, fontMetrics.getAscent() * 15, fontMetrics.getDescent() * 15,
                                                         SpaceLayout.findTabStop( unit, (int)parentView.getOffsetAtIndex(super.getStartOffset())),
                                                         element.getAttributes());

        AttributeSet2 as = element.getAttributes();
        // Underlines span exactly the cached tab width from the drawn start.
        if (ModelUtil.isSingleUnderline(as)) {
            endOffset = startOffset + w;
            paintUnderline(dc, paintArea, (int) startOffset, (int) endOffset);
        } else if (ModelUtil.isDoubleUnderline(as)) {
            endOffset = startOffset + w;
            paintDoubleUnderline(dc, paintArea, (int) startOffset, (int) endOffset);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int viewToModel(float x, float y, Rectangle alloc, Position.Bias[] biasReturn, int axisType)
    {
        // Clicks left of the tab's midpoint map to its start offset, others to its end. For
        // example, a tab at x=100 with width 40 returns the start offset for x=119 and the end
        // offset for x=120.
        if ( ( parentView.getOffsetAtIndex(super.getStartOffset()) + (getFontScale() / 2)) > x)
        {
            return super.getStartOffset();
        }
        else
        {
            return super.getEndOffset();
        }
    }

    /**
     * Paints the selected area of this component.
     */
    @Override
    public void paintSelection(DrawContext dc, Rectangle selArea) {

        AttributeSet2 as = element.getAttributes();

        // bypass if not selected
        if (!ModelUtil.isSelected(as)) return;

        int su = getStartOffset();
        int selType = ModelUtil.getSelectionType(as);
        Color selColor = ModelUtil.getSelectionColor(as);

        int y = selArea.y + (int) (parentView.getStartOffsetOf(this));
        float x = selArea.x + parentView.getOffsetAtIndex(su);
        float h = parentView.getEndOffsetOf(this);
        float w = getFontScale();

        // shadow drawn offset under the selection
        if (ModelUtil.hasSelectionShadow(as)) {

            // The shadow is drawn only for a positive zoom-scaled offset, shifted by that amount
            // on both axes. It is painted before the selection fill, so the fill covers it.
            int d = getScaledOffset(dc.getZoom());
            if (d > 0) {
                dc.setColor(TextLineView.getDefaultColor());
                dc.fillSelection(selType, (int) x + d, y + d, (int) w, h);
            }
        }

        dc.setColor(selColor);
        dc.fillSelection(selType, (int) x, y, (int) w, h);
    }

    //--------------------------------------------
    //   override
    //--------------------------------------------
    @Override
    public String getText() {
        // The model text of this view is a single tab character.
        return "\t";
    }

}
