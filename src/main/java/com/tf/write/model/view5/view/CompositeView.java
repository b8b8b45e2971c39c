/*
 * Gives a layout box one child view per child box and answers caret, hit and paint queries by
 * handing them to the right child. The children are made lazily, on the first call to any accessor
 * that goes through ensureChildren, and then stay until replace changes them. To reach a child,
 * the view finds it by offset or by point and builds its allocation from the view's own plus the
 * child's offset and span. Caret methods use Integer.MIN_VALUE to mean "no position here", which
 * tells the caller to try the neighbouring child.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Attributes;
import com.tf.write.model.DocumentException;
import com.tf.write.model.HitInfo;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.Layout;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.text.Position;

/**
 * A view with child views, one per child box of its layout, laid along its axis. The children
 * are made when they are first asked for.
 */
public class CompositeView extends BaseView {

    /**
     * Owned children in visual order; replace keeps each child's parent pointing at this view
     * while it is in the list.
     */
    private final ArrayList<BaseView> children = new ArrayList<BaseView>();

    /**
     * Set once and never cleared, so later changes to the layout's child boxes are not picked up
     * by this view.
     */
    private boolean initialized;

    /** scratch allocations, overwritten by every call that uses them */
    protected final Rectangle childAlloc = new Rectangle();
    protected final Rectangle childBounds = new Rectangle();
    protected final Rectangle tempBounds = new Rectangle();

    public CompositeView(Layout layout, ElementOffsetProvider offsetProvider) {
        super(layout, offsetProvider);
    }

    // ------------------------------------------------------------------ children

    private void ensureChildren() {
        if (!initialized) {
            // The flag is set before initChildren runs because createChildViews calls replace,
            // which calls ensureChildren again; setting it afterwards would recurse without end.
            initialized = true;
            initChildren();
        }
    }

    /** Makes the child views; subclasses add their own after calling this. */
    protected void initChildren() {
        createChildViews();
    }

    /** Makes a view for each child box of the layout. */
    protected void createChildViews() {
        Layout layout = getLayout();
        // View i is built from layout child i, so child indexes match layout indexes until replace
        // inserts or removes views.
        BaseView[] views = new BaseView[layout.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = createView(layout.getChild(i), offsetProvider);
        }
        // Inserts the new views at index 0 and removes none; a subclass's initChildren can then
        // add its own views after them.
        replace(0, 0, views);
    }

    protected BaseView createView(Layout layout, ElementOffsetProvider provider) {
        // Hook that subclasses override to build their extra views, such as a page's header and
        // footer, through the same factory.
        return BaseView.create(layout, provider);
    }

    @Override
    public int getViewCount() {
        ensureChildren();
        return children.size();
    }

    @Override
    public BaseView getView(int index) {
        ensureChildren();
        // An out-of-range index yields null rather than an exception, so callers must stay inside
        // 0..getViewCount()-1.
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /** Replaces length children from offset with the views (none when null). */
    public void replace(int offset, int length, BaseView[] views) {
        ensureChildren();
        // Removing at the same index length times takes out a consecutive run. Running past the
        // end throws IndexOutOfBoundsException from ArrayList.
        for (int i = 0; i < length; i++) {
            BaseView v = children.remove(offset);
            // A removed view loses its parent only if it still points here, so a view already
            // moved to another parent keeps that parent.
            if (v.getParent() == this) {
                v.setParent(null);
            }
        }
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                // Inserting at offset + i keeps the given views in their order; a null entry fails
                // at setParent.
                children.add(offset + i, views[i]);
                views[i].setParent(this);
            }
        }
    }

    /** The index of the child view, or -1. */
    public int indexOf(BaseView view) {
        ensureChildren();
        // ArrayList.indexOf compares with equals, and the child list is built first if it is still
        // empty.
        return children.indexOf(view);
    }

    public int getViewIndex(BaseView view) {
        return indexOf(view);
    }

    /** The index of the child that holds the offset, or -1. */
    protected int findChildIndex(int pos) {
        int n = getViewCount();
        // Linear scan in which the first child that contains the offset wins; when ranges overlap,
        // the earlier child takes the offset.
        for (int i = 0; i < n; i++) {
            if (getView(i).containsOffset(pos)) {
                return i;
            }
        }
        // the end of the last child belongs to it
        if (n > 0 && pos == getView(n - 1).getEndOffset()) {
            return n - 1;
        }
        return -1;
    }

    public int getViewIndexAtPosition(int pos) {
        return findChildIndex(pos);
    }

    public int getViewIndexAt(int pos) {
        return findChildIndex(pos);
    }

    /** The index of the child that holds the offset; with backward bias, the one before it. */
    public int getViewIndex(int pos, Position.Bias b) {
        // A backward-biased offset on a boundary belongs to the child before it. For children 0–10
        // and 10–20, offset 10 with backward bias looks up 9 and gives index 0. At the view's
        // start it is left alone so the lookup stays inside the view.
        if (b == Position.Bias.Backward && pos > getStartOffset()) {
            pos--;
        }
        return findChildIndex(pos);
    }

    @Override
    public int getChildIndexOf(int pos) {
        return getViewIndexAtPosition(pos);
    }

    // ------------------------------------------------------------------ allocations

    /** The allocation inside the view's own: the allocation itself. */
    protected Rectangle getInsideAllocation(Shape a) {
        // Always a fresh Rectangle, because getBounds returns a new one, so childAllocation can
        // change it in place without touching the caller's shape.
        return a instanceof Rectangle ? new Rectangle((Rectangle) a) : a.getBounds();
    }

    /** Moves and sizes the allocation, the view's own, to the child's. */
    protected void childAllocation(int index, Rectangle alloc) {
        BaseView v = getView(index);
        // Child offsets are relative to this view's origin and are added, not set. With an
        // allocation at x 100, a child offset of 30 and a span of 200, the result has x 130 and
        // width 200. Applying it twice to the same rectangle would shift the rectangle twice.
        alloc.x += v.getOffset(0);
        alloc.y += v.getOffset(1);
        alloc.width = v.getSpan(0);
        alloc.height = v.getSpan(1);
    }

    /** The allocation of the child, or null. */
    public Shape getChildAllocation(int index, Shape a) {
        // Null for a null allocation or an index outside the children.
        if (a == null || index < 0 || index >= getViewCount()) {
            return null;
        }
        Rectangle r = getInsideAllocation(a);
        childAllocation(index, r);
        return r;
    }

    /** Whether the point lies before the first child along the axis. */
    protected boolean isBefore(int x, int y, Rectangle inner) {
        // Axis 0 compares x; any other axis compares y. A point exactly on the leading edge does
        // not count as before.
        return getAxis() == 0 ? x < inner.x : y < inner.y;
    }

    /** Whether the point lies after the last child along the axis. */
    protected boolean isAfter(int x, int y, Rectangle inner) {
        return getAxis() == 0 ? x > inner.x + inner.width : y > inner.y + inner.height;
    }

    /**
     * The child at the point along the axis (the first or last when the point lies before or
     * after them); alloc becomes its allocation. Null when there are no children.
     */
    protected BaseView getViewAtPoint(int x, int y, Rectangle alloc) {
        int n = getViewCount();
        if (n == 0) {
            return null;
        }
        int axis = getAxis();
        int p = axis == 0 ? x : y;
        int origin = axis == 0 ? alloc.x : alloc.y;
        for (int i = 0; i < n; i++) {
            BaseView v = getView(i);
            // Picks the first child whose far edge lies beyond the point, so a gap between
            // children maps to the next child and a point before the first maps to the first. For
            // axis 1 at origin 0, with children at 0 span 300 and at 300 span 200, y 350 skips the
            // first child because 350 is not below 300, and picks the second because 350 is below
            // 500.
            if (p < origin + v.getOffset(axis) + v.getSpan(axis)) {
                childAllocation(i, alloc);
                return v;
            }
        }
        // A point past every child's far edge clamps to the last child.
        childAllocation(n - 1, alloc);
        return getView(n - 1);
    }

    // ------------------------------------------------------------------ painting

    @Override
    public void paint(DrawContext dc, Shape allocation) {
        Rectangle alloc = allocation.getBounds();
        Rectangle clip = dc.getClipBounds();
        int n = getViewCount();
        for (int i = 0; i < n; i++) {
            // A new rectangle for each child, since childAllocation shifts it in place.
            Rectangle r = new Rectangle(alloc);
            childAllocation(i, r);
            // Children outside the clip are skipped. Zero-height children are still painted,
            // because Rectangle.intersects is false for an empty rectangle. A null clip paints
            // every child.
            if (clip == null || r.intersects(clip) || r.height == 0) {
                paintChild(dc, r, i);
            }
        }
    }

    protected void paintChild(DrawContext dc, Rectangle alloc, int index) {
        getView(index).paint(dc, alloc);
    }

    // ------------------------------------------------------------------ model to view

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b, boolean layoutToText) throws DocumentException {
        // The child is chosen with bias. A null shape from the child falls through to
        // getCellShape, and if that also gives null the call throws.
        int index = getViewIndex(pos, b);
        if (index >= 0) {
            Shape ca = getChildAllocation(index, a);
            Shape s = getView(index).modelToView(pos, ca, b, layoutToText);
            if (s != null) {
                return s;
            }
        }
        Shape s = getCellShape(pos, a, b, layoutToText);
        if (s != null) {
            return s;
        }
        throw new DocumentException("Position not represented by view", pos);
    }

    /** The shape of an offset no child view holds, or null. */
    protected Shape getCellShape(int pos, Shape a, Position.Bias b, boolean trailingEdge) {
        return null;
    }

    /** Whether the offset lies in a floating part of the view. */
    protected boolean isFloatPosition(int pos) {
        return false;
    }

    // ------------------------------------------------------------------ view to model

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias, int mode) {
        // A copy of the allocation, which childAllocation then narrows in place to the chosen
        // child.
        Rectangle alloc = getInsideAllocation(a);
        if (getViewCount() == 0) {
            // An empty view maps every point to its start offset.
            return getStartOffset();
        }
        // Points before the first child or past the last go straight to that child, which clamps
        // clicks outside the content to its ends.
        if (isBefore((int) x, (int) y, alloc)) {
            childAllocation(0, alloc);
            return getView(0).viewToModel(x, y, alloc, bias, mode);
        }
        if (isAfter((int) x, (int) y, alloc)) {
            int last = getViewCount() - 1;
            childAllocation(last, alloc);
            return getView(last).viewToModel(x, y, alloc, bias, mode);
        }
        BaseView v = getViewAtPoint((int) x, (int) y, alloc);
        return v != null ? v.viewToModel(x, y, alloc, bias, mode) : -1;
    }

    @Override
    protected HitInfo viewToModelPosition(float x, float y, Shape a, Position.Bias[] bias) {
        // Same point lookup without the before and after checks; getViewAtPoint already clamps to
        // the first and last child.
        Rectangle alloc = getInsideAllocation(a);
        BaseView v = getViewAtPoint((int) x, (int) y, alloc);
        return v != null ? v.viewToModelPosition(x, y, alloc, bias) : null;
    }

    @Override
    protected HitInfo hitTestPosition(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle alloc = getInsideAllocation(a);
        BaseView v = getViewAtPoint((int) x, (int) y, alloc);
        return v != null ? v.hitTestPosition(x, y, alloc, bias) : null;
    }

    @Override
    protected int hitTest(float x, float y, Shape a) {
        Rectangle alloc = getInsideAllocation(a);
        BaseView v = getViewAtPoint((int) x, (int) y, alloc);
        return v != null ? v.hitTest(x, y, alloc) : -1;
    }

    // ------------------------------------------------------------------ caret movement

    /**
     * The next position in the direction (SwingConstants NORTH, EAST, SOUTH, WEST) from pos;
     * from -1, EAST gives the view's first position and WEST its last.
     */
    public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape a, int direction,
            Position.Bias[] biasRet, int mode) throws DocumentException {
        // The returned bias is always forward, whatever the direction.
        if (biasRet != null && biasRet.length > 0) {
            biasRet[0] = Position.Bias.Forward;
        }
        int[] dir = new int[] {-1, -1};
        Rectangle alloc = getInsideAllocation(a);
        switch (direction) {
        case SwingConstants.EAST:
            // From -1, EAST asks the first child for its first position through getPreviousOffset.
            // Otherwise it steps one offset, capped at the end offset; for a view ending at 25,
            // EAST from 25 stays at 25.
            return pos == -1 ? getPreviousOffset(-1, dir, direction) : Math.min(getEndOffset(), pos + 1);
        case SwingConstants.WEST:
            return pos == -1 ? getNextOffset(-1, dir, direction) : Math.max(getStartOffset(), pos - 1);
        case SwingConstants.NORTH:
            // The dir array is scratch for the children's bias output and is thrown away. NORTH
            // from -1 starts at the last child; otherwise it looks for the line above pos.
            return pos == -1 ? getNextOffset(-1, dir, direction) : getPrevVisualPosition(pos, alloc, b, dir, direction);
        case SwingConstants.SOUTH:
            return pos == -1 ? getPreviousOffset(-1, dir, direction) : getNextVisualPosition(pos, alloc, b, dir, direction);
        default:
            throw new IllegalArgumentException("Bad direction: " + direction);
        }
    }

    private Rectangle childRect(int index, Rectangle a) {
        // A fresh rectangle each time, so each child's allocation is worked out from the parent's
        // unchanged one.
        Rectangle r = new Rectangle(a);
        childAllocation(index, r);
        return r;
    }

    @Override
    public int getPrevVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        int index = getViewIndexAt(pos);
        if (index < 0) {
            // Integer.MIN_VALUE means this view has no position above pos, and the caller then
            // tries other views.
            return Integer.MIN_VALUE;
        }
        int r = getView(index).getPrevVisualPosition(pos, childRect(index, a), b, biasRet, direction);
        // When the child holding pos has no line above it, earlier siblings are tried from nearest
        // to farthest, each asked for its bottom line at pos's visual x.
        for (int i = index - 1; r == Integer.MIN_VALUE && i >= 0; i--) {
            r = getView(i).getSouthVisualPosition(getVisualOffset(pos), childRect(i, a), b, biasRet, direction);
        }
        return r;
    }

    @Override
    public int getNextVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        int index = getViewIndexAt(pos);
        if (index < 0) {
            return Integer.MIN_VALUE;
        }
        int r = getView(index).getNextVisualPosition(pos, childRect(index, a), b, biasRet, direction);
        // Mirror of the upward search: later siblings are asked for their top line at pos's visual
        // x until one answers.
        for (int i = index + 1; r == Integer.MIN_VALUE && i < getViewCount(); i++) {
            r = getView(i).getNorthVisualPosition(getVisualOffset(pos), childRect(i, a), b, biasRet, direction);
        }
        return r;
    }

    @Override
    public int getNorthVisualPosition(int x, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        // Entering from above, children are tried top first and the first one that yields a
        // position wins.
        for (int i = 0; i < getViewCount(); i++) {
            int r = getView(i).getNorthVisualPosition(x, childRect(i, a), b, biasRet, direction);
            if (r != Integer.MIN_VALUE) {
                return r;
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public int getSouthVisualPosition(int x, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        // Entering from below, children are tried from the last backwards.
        for (int i = getViewCount() - 1; i >= 0; i--) {
            int r = getView(i).getSouthVisualPosition(x, childRect(i, a), b, biasRet, direction);
            if (r != Integer.MIN_VALUE) {
                return r;
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public int getNorthOffset(int pos, Position.Bias b, int[] biasRet, int direction) {
        int index = getViewIndex(pos, b);
        if (index < 0) {
            return Integer.MIN_VALUE;
        }
        int r = getView(index).getNorthOffset(pos, b, biasRet, direction);
        // When the child has no earlier position, the previous child's getNextOffset is called
        // with -1; for a CompositeView that resolves to its last child.
        if (r == Integer.MIN_VALUE && index > 0) {
            r = getView(index - 1).getNextOffset(-1, biasRet, direction);
        }
        return r;
    }

    @Override
    public int getSouthOffset(int pos, Position.Bias b, int[] biasRet, int direction) {
        int index = getViewIndex(pos, b);
        if (index < 0) {
            return Integer.MIN_VALUE;
        }
        int r = getView(index).getSouthOffset(pos, b, biasRet, direction);
        // Mirror: the next child's getPreviousOffset with -1 resolves, for a CompositeView, to its
        // first child.
        if (r == Integer.MIN_VALUE && index < getViewCount() - 1) {
            r = getView(index + 1).getPreviousOffset(-1, biasRet, direction);
        }
        return r;
    }

    @Override
    public int getPreviousOffset(int pos, int[] biasRet, int direction) {
        if (getViewCount() == 0) {
            return getStartOffset();
        }
        // pos -1, or an offset no child holds, goes to the first child.
        int index = pos == -1 ? 0 : Math.max(0, getViewIndexAt(pos));
        return getView(index).getPreviousOffset(pos, biasRet, direction);
    }

    @Override
    public int getNextOffset(int pos, int[] biasRet, int direction) {
        if (getViewCount() == 0) {
            return super.getNextOffset(pos, biasRet, direction);
        }
        // pos -1, or an offset no child holds, goes to the last child.
        int index = pos == -1 ? getViewCount() - 1 : getViewIndexAt(pos);
        if (index < 0) {
            index = getViewCount() - 1;
        }
        return getView(index).getNextOffset(pos, biasRet, direction);
    }

    @Override
    public int getStartPosition(int pos, Position.Bias[] bias, boolean b) {
        int index = getViewIndexAt(pos);
        // Offsets no child holds fall back to BaseView's own answer.
        return index >= 0 ? getView(index).getStartPosition(pos, bias, b) : super.getStartPosition(pos, bias, b);
    }

    @Override
    public int getEndPosition(int pos, Position.Bias[] bias, boolean b) {
        int index = getViewIndexAt(pos);
        return index >= 0 ? getView(index).getEndPosition(pos, bias, b) : super.getEndPosition(pos, bias, b);
    }

    @Override
    public int getOffsetAtX(int offset) {
        int index = getViewIndexAt(offset);
        return index >= 0 ? getView(index).getOffsetAtX(offset) : -1;
    }

    @Override
    public int getIndentLevel(int pos) {
        int index = getViewIndexAt(pos);
        return index >= 0 ? getView(index).getIndentLevel(pos) : -1;
    }

    @Override
    public Attributes getCaretBounds(int pos, int y, int x, Attributes result) {
        int index = getViewIndexAt(pos);
        if (index >= 0) {
            BaseView v = getView(index);
            // The child's offsets are added to y and x so it works its bounds out in this view's
            // coordinates. The result is filled in place and comes back unchanged when no child
            // holds pos.
            v.getCaretBounds(pos, y + v.getOffset(1), x + v.getOffset(0), result);
        }
        return result;
    }

    @Override
    public int getStartOffset() {
        int n = getViewCount();
        if (n == 0) {
            return super.getStartOffset();
        }
        // Minimum over all children rather than the first child's start, so the result holds even
        // when children are not in offset order. Children 10–20 and 0–10 give 0.
        int v = Integer.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            v = Math.min(v, getView(i).getStartOffset());
        }
        return v;
    }

    @Override
    public int getEndOffset() {
        int n = getViewCount();
        if (n == 0) {
            return super.getEndOffset();
        }
        // Maximum over all children, for the same reason; children 0–10 and 10–25 give 25.
        int v = -1;
        for (int i = 0; i < n; i++) {
            v = Math.max(v, getView(i).getEndOffset());
        }
        return v;
    }
}
