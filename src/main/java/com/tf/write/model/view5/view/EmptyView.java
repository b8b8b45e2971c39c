/*
 * Stands in as a view that covers no characters. Both of its offsets are 0, and painting fills its
 * allocation with gray. Each position, hit-test and navigation query returns a fixed value without
 * looking at any content: moves based on the start or end offset land on 0, the visual and
 * north/south offset moves answer Integer.MIN_VALUE, and hit tests answer -1, null or an empty
 * HitInfo.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Attributes;
import com.tf.write.model.DocumentException;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.HitInfo;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * A view that holds no content.
 */
public class EmptyView extends BaseView {

    /**
     * Passes the owning layout and the offset provider straight to BaseView; this class declares
     * no fields of its own.
     */
    public EmptyView(Layout owner, ElementOffsetProvider eop) {
        super(owner, eop);
    }

    /**
     * Gets the starting offset in the model for the view.
     *
     * @return the starting offset
     */
    @Override
    public int getStartOffset() {
        return 0;
    }

    /**
     * Gets the ending offset in the model for the view.
     *
     * @return the ending offset
     */
    @Override
    public int getEndOffset() {
        return 0;
    }

    /**
     * Paints the view as a gray box over its allocation.
     *
     * @param g            the rendering surface to use
     * @param allocation   the area to paint
     */
    @Override
    public void paint(DrawContext g, Shape allocation) {
        // A non-rectangular allocation is painted as its bounding box, so the gray fill can cover
        // more than the shape itself.
        Rectangle alloc = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();
        g.setColor(Color.gray);
        g.fillRect(alloc.x, alloc.y, alloc.width, alloc.height);
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b,boolean postLineEndPositionRender) throws DocumentException {
        // The caret is always an empty rectangle at the origin, whatever the position, bias or
        // allocation.
        return new Rectangle(0, 0, 0, 0);
    }

    @Override
    public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias, int positionsOffset) {
        // -1 reports that no model position lies under the point; hitTest below answers the same
        // way.
        return -1;
    }

    @Override
    public HitInfo viewToModelPosition(float fx, float fy, Shape s, Position.Bias[] bias) {
        return new HitInfo();
    }

    @Override
    protected int hitTest(float fx, float fy, Shape s) {
        return -1;
    }

    @Override
    protected HitInfo hitTestPosition(float fx, float fy, Shape s, Position.Bias[] bias) {
        // viewToModelPosition returns an empty HitInfo, but this position hit test returns null,
        // so callers must check for null.
        return null;
    }

    @Override
    public int getNorthVisualPosition(int pos, Rectangle alloc, Position.Bias b, int[] direction, int dirOffset) {
        // Vertical and logical moves all land on offset 0, because the start and end offsets are
        // both 0.
        return getStartOffset();
    }

    @Override
    public int getSouthVisualPosition(int pos, Rectangle alloc, Position.Bias b, int[] direction, int dirOffset) {
        return getEndOffset();
    }

    @Override
    public int getNextOffset(int pos, int[] direction, int dirOffset) {
        return getEndOffset();
    }

    @Override
    public int getPreviousOffset(int pos, int[] direction, int dirOffset) {
        return getStartOffset();
    }

    @Override
    public int getPrevVisualPosition(int pos, Rectangle alloc, Position.Bias b, int[] direction, int dirOffset) {
        // The visual moves and the north/south offset queries return Integer.MIN_VALUE instead of
        // a position; no real offset can take that value.
        return Integer.MIN_VALUE;
    }

    @Override
    public int getNextVisualPosition(int pos, Rectangle alloc, Position.Bias b, int[] direction, int dirOffset) {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getNorthOffset(int pos, Position.Bias b, int[] direction, int dirOffset) {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getSouthOffset(int pos, Position.Bias b, int[] direction, int dirOffset) {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getOffsetAtX(int x) {
        return -1;
    }

    @Override
    public Attributes getCaretBounds(int startOffset, int endOffset, int flags, Attributes attr) {
        // Caret bounds are left to the caller: the supplied attributes come back unchanged.
        return attr;
    }
}
