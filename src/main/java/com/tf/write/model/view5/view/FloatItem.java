/*
 * Shows a field's computed text as a text item. The constructor loads the string once through
 * loadText, which finds the field element and asks the editor context for its text under the
 * enclosing layout. getEndOffset and charAt then expose that string at model offsets counted from
 * the item's start, so the width and paint loops inherited from TextItem walk the computed
 * characters. The advances of those characters come from font metrics. Caret placement and clicks
 * both collapse onto the item's start offset.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.DocumentException;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.model.view5.utils.ViewUtil;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * Text item whose text is computed for a field instead of being read
 * from the document.
 */
public class FloatItem extends TextItem {

    public FloatItem(TextLineView textLineView, Element p) {
        super(textLineView, p);

        // The field initializer for text runs after super returns and before this body, so the
        // value loaded here is not reset to null.
        loadText(p);
    }

    protected String text = null;

    protected void loadText(Element p) {
        // Looks for a field element one position after this item's start, within the parent
        // element; the fallback below searches the item's own element instead.
        Element ce = ViewUtil.findElement(p.getParent(), p.getStart() + 1, ViewUtil.FIELD_TYPE);
        if (ce == null) {
            // the reference mark in a note's own text numbers the note it lies in
            ce = ViewUtil.findElement(p, ViewUtil.FIELD_TYPE);
        }
        // The context computes the field's text for the layout that getLayout finds; that layout
        // is null when no ContainerView encloses this item.
        String word = parentView.getContext().getFieldText(ce, getLayout());
        text = word;
    }

    /**
     * Walks up from the parent line view to the first ContainerView and returns its owner as a
     * LayoutContext; returns null if the chain ends first.
     */
    protected LayoutContext getLayout() {
        BaseView v = parentView;
        while (v != null) {
            if (v instanceof ContainerView) {
                return (LayoutContext) v.getOwner();
            }
            v = v.getParent();
        }
        return null;
    }

    @Override
    public float getFontScale() {
        // width caches the total; the -1 inherited from TextItem means it has not been measured
        // yet.
        if (width >= 0) {
            return width;
        }
        // The total is the sum of the computed text's advances plus one extra trailing spacing
        // taken at the start offset.
        width = widthTo(getEndOffset()) + parentView.getTrailSpacing(getStartOffset());

        return width;
    }

    @Override
    protected char charAt(int offset) {
        // Offsets are model offsets; subtracting the start maps them into the computed string, so
        // offset start+2 reads text.charAt(2).
        int iOffset = offset - getStartOffset();
        char c = text.charAt(iOffset);
        return c;
    }

    @Override
    protected float spaceWidth(int offset) {
        // Spaces get no separate space width in this item.
        return 0;
    }

    @Override
    protected float charAdvance(int offset) {
        char c = charAt(offset);
        // Unlike TextItem, the base width comes from font metrics for the computed character, not
        // from the parent's layout values; spacing is then added the same way.
        float advance =
                FontMetricsUtil.charWidth(fontMetrics, c,
                (element != null ? element.getAttributes() : null));

        if ((c == ' ') || (c == '\u3000')) {
            advance = advance + parentView.getLeadSpacing(offset)
                    + parentView.getTrailSpacing(offset);
        } else {
            advance += parentView.getTrailSpacing(offset);
        }
        return advance;
    }

    @Override
    public Shape modelToView(int pos, Rectangle a, Position.Bias b,boolean postLineEndPositionRender) throws DocumentException {
        // The caret x is the item's start position whatever pos is, so every position inside the
        // field places the caret before it.
        float x0 = parentView.getOffsetAtIndex(super.getStartOffset());

        int vspan = FontMetricsUtil.getAscent(fontMetrics) + FontMetricsUtil.getDescent(fontMetrics);
        Rectangle rect = new Rectangle();
        rect.setBounds(a);
        rect.x = (int) x0;
        rect.width = 0;
        rect.y += getBaselineOffset() - FontMetricsUtil.getAscent(fontMetrics);
        rect.height = vspan;

        return rect;
    }

    @Override
    public int viewToModel(float fx, float fy, Rectangle a, Position.Bias[] bias, int positionsOffset) {
        // Any click inside the item maps to its start offset.
        return getStartOffset();
    }

    @Override
    public int getEndOffset() {
        // The end follows the length of the computed text: start 40 with a 3-character text gives
        // end 43, and that value bounds the inherited loops.
        return super.getStartOffset() + text.length();
    }

    @Override
    public String getText() {
        return "A";
    }
}
