package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.Attributes;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.HitInfo;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.BorderSpec;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.Column;
import com.tf.write.model.view5.layout.ColumnLayout;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.LineBlockLayout;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.layout.ParagraphLayout;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * The view of one layout box: it paints the box and maps between points and document offsets
 * in it. Allocations are rectangles in layout units on the page; a child's allocation is its
 * parent's moved by the child's offset and sized to the child's span.
 *
 * Caret movement: the visual moves take (offset or x, allocation, bias, int[] bias return,
 * direction) and answer Integer.MIN_VALUE when the view cannot move further, so that its parent
 * asks the next view: getPrevVisualPosition goes a line up, getNextVisualPosition a line down,
 * getNorthVisualPosition enters the view from above at x, getSouthVisualPosition from below at
 * x. The logical moves getNorthOffset and getSouthOffset go one position back and forward,
 * getPreviousOffset and getNextOffset give the first and last position (from -1: of the view).
 */
public abstract class BaseView {

    protected ElementOffsetProvider offsetProvider;

    private final Layout owner;

    private BaseView parent;

    /** the view that holds the pages; set on the page views */
    private EditorContext context;

    protected BaseView(Layout owner, ElementOffsetProvider offsetProvider) {
        this.owner = owner;
        this.offsetProvider = offsetProvider;
    }

    /** The view of a layout box. */
    public static BaseView create(Layout layout, ElementOffsetProvider provider) {
        if (layout instanceof LayoutContext) {
            return new ContainerView(layout, provider);
        }
        if (layout instanceof ColumnLayout) {
            return new RowView(layout, provider);
        }
        if (layout instanceof Column || layout instanceof HeaderFooterLayout) {
            return new CompositeChildView(layout, provider);
        }
        if (layout instanceof BorderSpec) {
            return new com.tf.write.model.view5.view.ColumnLayout(layout, provider);
        }
        if (layout instanceof LineBlockLayout) {
            return new TextLineView(layout, provider);
        }
        if (layout instanceof ParagraphLayout) {
            return new TableLayoutView(layout, provider);
        }
        if (layout instanceof LineLayout) {
            return new RowView2(layout, provider);
        }
        if (layout instanceof CellLayout) {
            return new CellView(layout, provider);
        }
        if (layout instanceof FloatingShape) {
            return new ShapeView(layout, provider);
        }
        return new EmptyView(layout, provider);
    }

    // ------------------------------------------------------------------ tree

    public Layout getLayout() {
        return owner;
    }

    public Layout getOwner() {
        return getLayout();
    }

    public BaseView getParent() {
        return parent;
    }

    public BaseView getParentView() {
        return getParent();
    }

    public void setParent(BaseView parent) {
        this.parent = parent;
    }

    public void setParentView(BaseView parent) {
        setParent(parent);
    }

    /** Sets the view that holds the pages, on a page's view. */
    public void setContext(EditorContext context) {
        this.context = context;
    }

    /** The view that holds the pages, found through the parents. */
    public EditorContext getContainer() {
        for (BaseView v = this; v != null; v = v.parent) {
            if (v.context != null) {
                return v.context;
            }
        }
        return null;
    }

    public EditorContext getContext() {
        return getContainer();
    }

    public EditorContext getViewContext() {
        return getContainer();
    }

    public EditorContext getLayoutView() {
        return getContainer();
    }

    public EditorContext getDocumentView() {
        return getContainer();
    }

    public int getViewCount() {
        return 0;
    }

    public BaseView getView(int index) {
        return null;
    }

    // ------------------------------------------------------------------ geometry

    /** The offset from the parent's allocation on the axis. */
    public int getOffset(int axis) {
        return owner.getOffset(axis);
    }

    /** The size on the axis. */
    public int getSpan(int axis) {
        return owner.getDimension(axis);
    }

    /** The axis the view lays its children along: 1, vertical, unless overridden. */
    protected int getAxis() {
        return 1;
    }

    /** Whether the editing border of the view's lines is not painted. */
    public boolean isBorderSuppressed() {
        return false;
    }

    /** Whether a painted range covers the view whole. */
    public boolean hasOverlappingRange() {
        return false;
    }

    // ------------------------------------------------------------------ document range

    /** The first offset of the view's box; 0 for an empty box. */
    public int getStart() {
        int start = owner.getStart();
        return start == Integer.MAX_VALUE ? 0 : start;
    }

    /** The offset after the view's box; 0 for an empty box. */
    public int getEnd() {
        return Math.max(0, owner.getEnd());
    }

    public int getStartOffset() {
        return getStart();
    }

    public int getEndOffset() {
        return getEnd();
    }

    /** The start of the part of the view that holds the offset. */
    public int getStart(int pos) {
        return getStartOffset();
    }

    protected boolean containsOffset(int offset) {
        return offset >= getStartOffset() && offset < getEndOffset();
    }

    /** Whether the offset may start in this view. */
    public boolean containsStart(int offset) {
        return offset >= getStartOffset() && offset < getEndOffset();
    }

    /** Whether the offset may end in this view. */
    public boolean containsEnd(int offset) {
        return offset > getStartOffset() && offset <= getEndOffset();
    }

    /** The element of the view's box, or the document's root. */
    public Element getElement() {
        Layout l = owner;
        if (l instanceof LineBlockLayout) {
            return ((LineBlockLayout) l).getElement();
        }
        if (l instanceof CellLayout) {
            return ((CellLayout) l).getElement();
        }
        if (l instanceof LineLayout) {
            return ((LineLayout) l).getElement();
        }
        if (l instanceof ParagraphLayout) {
            return ((ParagraphLayout) l).getElement();
        }
        if (l instanceof FloatingShape && ((FloatingShape) l).getElement() != null) {
            return ((FloatingShape) l).getElement();
        }
        return getModelElement();
    }

    /** The root element of the document. */
    public Element getModelElement() {
        EditorContext c = getContainer();
        return c != null ? c.getDocument().getRootElement() : null;
    }

    public AttributeSet2 getAttributes() {
        Element e = getElement();
        return e != null ? e.getAttributes() : null;
    }

    /** The index of the child (or the child's child, in a table) at the offset, or -1. */
    public int getChildIndexOf(int pos) {
        return -1;
    }

    /** The indent level of the line at the offset, or -1. */
    public int getIndentLevel(int pos) {
        return -1;
    }

    /** The x of the offset in the view, or -1. */
    public int getOffsetAtX(int offset) {
        return -1;
    }

    /** The x (layout units on the page) a vertical caret move keeps. */
    public int getVisualOffset(int pos) {
        EditorContext c = getContainer();
        return c != null ? c.getNavigationX(pos) : 0;
    }

    public int toLocalOffset(int pos) {
        return getVisualOffset(pos);
    }

    // table geometry, answered by the table views
    protected int[] getCellRowOffsets(int pos, int x) {
        return null;
    }

    protected int[] getCellSpanOffsets(int offset, int width) {
        return null;
    }

    protected int[] getRowHeights(int offset) {
        return null;
    }

    protected int[] getSpanOffsets(int offset) {
        return null;
    }

    // ------------------------------------------------------------------ painting

    public void paint(DrawContext dc, Shape allocation) {
    }

    // ------------------------------------------------------------------ model to view

    /**
     * The shape of the offset: a zero-width rectangle as high as the text, in layout units.
     */
    public Shape modelToView(int pos, Shape a, Position.Bias b, boolean layoutToText) throws DocumentException {
        Rectangle r = a.getBounds();
        return new Rectangle(r.x, r.y, 0, r.height);
    }

    public Shape modelToView(int pos, Shape a) throws DocumentException {
        return modelToView(pos, a, Position.Bias.Forward, false);
    }

    /** The caret shape of the offset, or a point at the allocation's corner when there is none. */
    public Shape getOffsetShape(int offset, Shape a) throws DocumentException {
        Shape s = modelToView(offset, a);
        if (s != null) {
            return s;
        }
        Rectangle r = a.getBounds();
        return new Rectangle(r.x, r.y, 1, 1);
    }

    /**
     * The shape of a range: the two ends' shapes joined, the whole width between them when they
     * lie on different lines.
     */
    public Shape modelToViewRange(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a,
            boolean layoutToText) throws DocumentException {
        Rectangle r0 = modelToView(p0, a, b0, layoutToText).getBounds();
        Shape s1;
        try {
            s1 = modelToView(p1, a, b1, layoutToText);
        } catch (DocumentException e) {
            s1 = null;
        }
        Rectangle alloc = a.getBounds();
        Rectangle r1 = s1 != null ? s1.getBounds() : new Rectangle(alloc.x + alloc.width - 1, alloc.y, 1, alloc.height);
        if (r0.y != r1.y) {
            r0.x = alloc.x;
            r0.width = alloc.width;
        }
        r0.add(r1);
        return r0;
    }

    public Shape getRangeShape(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a,
            boolean layoutToText) throws DocumentException {
        return modelToViewRange(p0, b0, p1, b1, a, layoutToText);
    }

    public Shape computeRangeShape(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a,
            boolean layoutToText) throws DocumentException {
        return modelToViewRange(p0, b0, p1, b1, a, layoutToText);
    }

    /**
     * The shape of a range in the component's pixels, for an allocation in pixels.
     */
    public Shape modelToView(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a) throws DocumentException {
        EditorContext c = getContainer();
        float scale = c != null ? c.getScale() : 1f;
        Shape layoutSpace = UnitConverter.toLayout(a, scale);
        return UnitConverter.toScreen(modelToViewRange(p0, b0, p1, b1, layoutSpace, true), scale);
    }

    // ------------------------------------------------------------------ view to model

    /** The offset at the point, or -1. */
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias, int mode) {
        return getStartOffset();
    }

    /** What the point hits in detail: the element, and the part of a table. */
    protected HitInfo viewToModelPosition(float x, float y, Shape a, Position.Bias[] bias) {
        return null;
    }

    /** What the point hits as a whole: a table, with its bounds. */
    protected HitInfo hitTestPosition(float x, float y, Shape a, Position.Bias[] bias) {
        return null;
    }

    /**
     * The kind of place the point is on: 0 plain, 4 the indent, 7 a table column, 9 a table's
     * bottom, 10 a row's margin, 13 a field; -1 nothing.
     */
    protected int hitTest(float x, float y, Shape a) {
        return 0;
    }

    // ------------------------------------------------------------------ caret movement

    public int getPrevVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getNextVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getNorthVisualPosition(int x, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getSouthVisualPosition(int x, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getNorthOffset(int pos, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getSouthOffset(int pos, Position.Bias b, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getPreviousOffset(int pos, int[] biasRet, int direction) {
        return getStartOffset();
    }

    public int getNextOffset(int pos, int[] biasRet, int direction) {
        return Math.max(getStartOffset(), getEndOffset() - 1);
    }

    /** The first position of the line the view shows, with its bias. */
    public int getStartPosition(int pos, Position.Bias[] bias, boolean b) {
        if (bias != null && bias.length > 0) {
            bias[0] = Position.Bias.Forward;
        }
        return getStartOffset();
    }

    /** The last position of the line the view shows, with its bias. */
    public int getEndPosition(int pos, Position.Bias[] bias, boolean b) {
        if (bias != null && bias.length > 0) {
            bias[0] = Position.Bias.Backward;
        }
        return getEndOffset();
    }

    /**
     * Fills in where the offset lies: on a line, the count of characters before it and the
     * line's range. y and x carry the place of the view on its page.
     */
    public Attributes getCaretBounds(int pos, int y, int x, Attributes result) {
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getStartOffset() + "," + getEndOffset() + "]";
    }
}
