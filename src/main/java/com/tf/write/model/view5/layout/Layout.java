package com.tf.write.model.view5.layout;

import com.tf.write.model.view5.ViewState;

import java.awt.Rectangle;

/**
 * A box of the page layout. Its position (x, y) is an offset from its parent's position, and its
 * size is width by height, all in layout units (twips). Layouts without children (the line
 * blocks) extend this class directly; boxes that hold other boxes extend BaseLayout.
 */
public abstract class Layout {

    /** offset from the parent on axis 0 and 1 */
    public int x;
    public int y;

    /** size on axis 0 and 1 */
    public int width;
    public int height;

    /**
     * Where the views last placed this layout in their drawing space; ContainerView keeps it for
     * a page, so that floats, which are positioned on the page, can be drawn from any view.
     */
    public int originX;
    public int originY;

    private Layout parent;

    protected Layout() {
    }

    // ------------------------------------------------------------------ tree

    public Layout getParent() {
        return parent;
    }

    protected void setParent(Layout parent) {
        this.parent = parent;
    }

    /**
     * The outermost layout above this one: the page (LayoutContext) when the layout is on a page.
     */
    public Layout getContainer() {
        Layout l = this;
        while (l.getParent() != null && !(l instanceof LayoutContext)) {
            l = l.getParent();
        }
        return l;
    }

    public int getChildCount() {
        return 0;
    }

    public Layout getChild(int index) {
        return null;
    }

    public final int getLayoutCount() {
        return getChildCount();
    }

    public final Layout getLayout(int index) {
        return getChild(index);
    }

    public void addChild(Layout child) {
        throw new UnsupportedOperationException(getClass().getName() + " has no children");
    }

    public void insertChild(int index, Layout child) {
        throw new UnsupportedOperationException(getClass().getName() + " has no children");
    }

    public void removeChild(int index) {
        throw new UnsupportedOperationException(getClass().getName() + " has no children");
    }

    public void removeAll() {
    }

    /**
     * Removes count children from index and inserts the given ones there (none when null).
     */
    public void replaceChildren(int index, int count, Layout[] layouts) {
        for (int i = 0; i < count; i++) {
            removeChild(index);
        }
        if (layouts != null) {
            for (int i = 0; i < layouts.length; i++) {
                insertChild(index + i, layouts[i]);
            }
        }
    }

    // ------------------------------------------------------------------ geometry

    /** The axis along which the layout stacks its content: 1 (vertical) unless overridden. */
    public int getAxis() {
        return 1;
    }

    /** The offset from the parent on the axis. */
    public int getOffset(int axis) {
        return axis == 0 ? x : y;
    }

    public int getLocation(int axis) {
        return getOffset(axis);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** The size on the axis. */
    public int getDimension(int axis) {
        return axis == 0 ? width : height;
    }

    public final int getSize(int axis) {
        return getDimension(axis);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return getDimension(1);
    }

    /** The position on the axis from the top of the layout tree (the page). */
    public int getPosition(int axis) {
        Layout p = getParent();
        return (p == null ? 0 : p.getPosition(axis)) + getOffset(axis);
    }

    /** The position of the layout's start on the axis within its container: the same as getPosition. */
    public int getStartOffset(int axis) {
        return getPosition(axis);
    }

    /** The width of the area the layout belongs to; the parent's unless the layout is a page. */
    public int getContextWidth() {
        Layout p = getParent();
        return p != null ? p.getContextWidth() : getDimension(0);
    }

    /** The height the layout takes in its parent's flow. */
    public int getContextHeight() {
        return getDimension(1);
    }

    /** The bounds relative to the page. */
    public Rectangle getBounds() {
        return new Rectangle(getPosition(0), getPosition(1), getDimension(0), getDimension(1));
    }

    // ------------------------------------------------------------------ document range

    /** The first document offset the layout shows. */
    public int getLeadingOffset() {
        return 0;
    }

    /** The document offset just past what the layout shows. */
    public int getTrailingOffset() {
        return 0;
    }

    public int getStart() {
        return getLeadingOffset();
    }

    public int getEnd() {
        return getTrailingOffset();
    }

    // ------------------------------------------------------------------ repaint bounds

    /**
     * Adds the page bounds of this layout to bounds (a new rectangle when bounds is null) and
     * returns it.
     */
    protected Rectangle computeBounds(Rectangle bounds) {
        return mergeBounds(getPosition(0), getPosition(1), getDimension(0), getDimension(1), bounds);
    }

    /**
     * Adds the rectangle to bounds; a null or negative-sized bounds is replaced by it.
     */
    public Rectangle mergeBounds(int x, int y, int width, int height, Rectangle bounds) {
        if (bounds == null) {
            return new Rectangle(x, y, width, height);
        }
        if (bounds.width < 0 || bounds.height < 0) {
            bounds.setBounds(x, y, width, height);
        } else {
            bounds.add(new Rectangle(x, y, width, height));
        }
        return bounds;
    }

    public Rectangle createBounds(int x, int y, int width, int height, Rectangle bounds) {
        return mergeBounds(x, y, width, height, bounds);
    }

    /**
     * Compares this layout, the one shown, with newLayout, its replacement after a new format,
     * and adds what must be repainted to bounds. Returns true when the two differ.
     */
    public boolean updateLayout(Layout newLayout, Rectangle bounds, ViewState state) {
        if (newLayout == null) {
            computeBounds(bounds);
            return true;
        }
        boolean moved = newLayout.getClass() != getClass() || newLayout.x != x || newLayout.y != y
                || newLayout.getDimension(0) != getDimension(0)
                || newLayout.getDimension(1) != getDimension(1);
        if (moved) {
            computeBounds(bounds);
            newLayout.computeBounds(bounds);
        }
        syncWith(newLayout, bounds, state);
        return moved || state == null || !state.isUnchanged();
    }

    /**
     * Compares the parts of two layouts of the same kind; the children by default.
     */
    protected void syncWith(Layout layout, Rectangle viewBounds, ViewState state) {
        int mine = getChildCount();
        int other = layout.getChildCount();
        int min = Math.min(mine, other);
        for (int i = 0; i < min; i++) {
            getChild(i).updateLayout(layout.getChild(i), viewBounds, state);
        }
        for (int i = min; i < mine; i++) {
            getChild(i).computeBounds(viewBounds);
        }
        for (int i = min; i < other; i++) {
            layout.getChild(i).computeBounds(viewBounds);
        }
    }

    // ------------------------------------------------------------------ debug

    protected String describe() {
        return "[" + getClass().getSimpleName() + " - x : " + x + ", y : " + y + ", width : "
                + getDimension(0) + ", height : " + getDimension(1) + "]";
    }

    @Override
    public String toString() {
        return describe();
    }
}
