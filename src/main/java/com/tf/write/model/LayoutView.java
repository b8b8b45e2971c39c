package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SwingConstants;
import javax.swing.text.Position;

import com.tf.write.LayoutHost;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.ChangeType;
import com.tf.write.model.event.ElementChangeEvent;

/**
 * Base of the layout view tree. Component, view factory, scale and start index are not stored
 * here; each is asked of the parent, so a view without a parent reports null, null, 1.0 and 0.
 */
public abstract class LayoutView implements SwingConstants, LayoutNode, RangeMapper {

  //constants -------------------------------------------------------------------------------------------------- constants
  public static final int  START_ALIGN  = 0;
  public static final int  MIDDLE_ALIGN = 1000;
  public static final int  END_ALIGN    = 2000;
  public static final int  FILL_ALIGN   = 3000;

  /**
   * getPreferredSpan and getMaximumSpan test the split weight against NONE_FLAG; any other weight
   * counts as split along that axis.
   */
  public static final int  NONE_FLAG    = 0;
  public static final int  SET_FLAG     = 1;

  // data members ------------------------------------------------------------------------------------------- data members
  static final Position.Bias[] BIAS_BUFFER = new Position.Bias[1];

  private LayoutView parent;
  private Element e;

  // methods ---------------------------------------------------------------------------------------------------- methods

  /** Constructs a LayoutView for the given element. */
  public LayoutView(Element e) {
    this.e = e;
  }

  /** Returns the component of the layout, taken from the parent. */
  public LayoutHost getComponent() {
    LayoutView p = getParent();
    return (p != null) ? p.getComponent() : null;
  }

  /** Returns the view factory, taken from the parent. */
  public ViewFactory getViewFactory() {
    LayoutView p = getParent();
    return (p != null) ? p.getViewFactory() : null;
  }

  /** Returns the zoom ratio. */
  public float getScale() {
    return (getParent() == null) ?
    1.0F : getParent().getScale();
  }

  /** Returns the element. */
  public Element getElement() {
    return e;
  }

  /** Returns the start index, taken from the parent. */
  public int getStartIndex() {
    return (getParent() == null) ?
    0 : getParent().getStartIndex();
  }

  /** Returns the parent. */
  public LayoutView getParent() {
    return parent;
  }

  /** Sets the parent. */
  public void setParent(LayoutView parent) {
    // Detaching a view also detaches its children, but only those whose parent is still this view.
    // A child that has already been given another parent is left alone.
    if(parent == null) {
      int nchildren = getChildCount();
      for(int i=0; i<nchildren; i++) {
        LayoutView v = getChild(i);
        if(v.getParent() == this)
          v.setParent(null);
      }
    }
    // The field is assigned after the loop, whether or not the new parent is null.
    this.parent = parent;
  }

  /** Returns zero childs. */
  public int getChildCount() {
    return 0;
  }

  /** Returns null. */
  public LayoutView getChild(int n) {
    return null;
  }

  /** Removes all the childs. */
  public void removeAllChildren() {
    // All child edits go through updateChildren, and null views means removal only. A subclass
    // that does not override updateChildren keeps its child list unchanged.
    updateChildren(0, getChildCount(), (LayoutView[])null);
  }

  /** Removes a child at the specific position. */
  public void removeChildAt(int n) {
    updateChildren(n, 1, (LayoutView[])null);
  }

  /** Inserts a child at the specific position. */
  public void insertChildAt(int n, LayoutView view) {
    updateChildren(n, 0, new LayoutView[] {view});
  }

  /** Appends a child at the last position. */
  public void appendChild(LayoutView view) {
    updateChildren(getChildCount(), 0, new LayoutView[] {view});
  }

  /** Replaces <code>length</code> children from <code>offset</code> with the given views. Does nothing by default. */
  public void updateChildren(int offset, int length, LayoutView[] views) {
  }

  /**
   * Handles a change event: updates the children for the element change,
   * forwards the event to the affected children and repaints.
   */
  public void dispatchEvent(ChangeEdit chEvent, Shape viewShape, ViewFactory eventMgr) {
    // Views with no children ignore the event. Children are rebuilt from the element change before
    // routing, so routeEvent sees the new child list and can skip the views just created.
    ElementChangeEvent elChEvent = null;

    if(getChildCount() > 0) {
      elChEvent = chEvent.getChange(getElement());
      // If acceptEvent refuses, the element change is dropped. Routing then treats no child as
      // newly added, and repaintAfter does nothing.
      if(elChEvent != null && !acceptEvent(elChEvent, chEvent, eventMgr)) {
        elChEvent = null;
      }

      routeEvent(elChEvent, chEvent, viewShape, eventMgr);

      repaintAfter(elChEvent, chEvent, viewShape);
    }
  }

  /**
   * This runs the same steps as dispatchEvent. forwardEvent picks one of the three methods by
   * change type, so a subclass can override each kind separately.
   */
  public void dispatchUpdate(ChangeEdit chEvent, Shape viewShape, ViewFactory eventMgr) {
    ElementChangeEvent elChEvent = null;

    if(getChildCount() > 0) {
      elChEvent = chEvent.getChange(getElement());
      if(elChEvent != null && !acceptEvent(elChEvent, chEvent, eventMgr)) {
        elChEvent = null;
      }

      routeEvent(elChEvent, chEvent, viewShape, eventMgr);

      repaintAfter(elChEvent, chEvent, viewShape);
    }
  }

  public void dispatchChange(ChangeEdit chEvent, Shape viewShape, ViewFactory eventMgr) {
    ElementChangeEvent elChEvent = null;

    if(getChildCount() > 0) {
      elChEvent = chEvent.getChange(getElement());
      if(elChEvent != null && !acceptEvent(elChEvent, chEvent, eventMgr)) {
        elChEvent = null;
      }

      routeEvent(elChEvent, chEvent, viewShape, eventMgr);

      repaintAfter(elChEvent, chEvent, viewShape);
    }
  }

  /** Replaces the children removed by the element change with views created for the added elements. */
  protected boolean acceptEvent(ElementChangeEvent elChEvent, ChangeEdit chEvent, ViewFactory eventMgr) {
    // The added elements become views through the factory, at the same index where the removed
    // ones are dropped. Example: index 2, two removed and three added replaces children 2 and 3
    // with three new views. This version always accepts.
    Element[] removed = elChEvent.getRemoved();
    Element[] added = elChEvent.getAdded();
    LayoutView[] views = null;
    if(added != null) {
      views = new LayoutView[added.length];
      for(int i = 0; i < added.length; i++) {
        views[i] = eventMgr.create(added[i]);
      }
    }
    int removedCount = 0;
    int index = elChEvent.getIndex();
    if(removed != null) {
      removedCount = removed.length;
    }
    updateChildren(index, removedCount, views);
    return true;
  }

  /** Forwards the event to the children covering the changed range, skipping newly added ones. */
  protected void routeEvent(ElementChangeEvent elChEvent, ChangeEdit chEvent, Shape viewShape, ViewFactory eventMgr) {
    int pos = chEvent.getOffset();
    int index0 = getViewIndexAt(pos, Position.Bias.Forward);
    // If no child holds the offset of an update at or past this view's end, the last child
    // receives the update.
    if(index0 == -1 && chEvent.getType() == ChangeType.UPDATE && pos >= getEndOffset()) {
      index0 = getChildCount() - 1;
    }
    int index1 = index0;
    LayoutView v = (index0 >= 0) ? getChild(index0) : null;
    // A change that starts exactly at a child's start offset also reaches the previous child, but
    // never goes below index 0. Example: child 3 starts at 10 and the change is at 10, so routing
    // begins at child 2.
    if(v != null && v.getStartOffset() == pos && pos > 0) {
      index0 = Math.max(index0 - 1, 0);
    }
    // For changes other than updates, the range runs to the child holding pos + length. If that
    // end lies beyond every child, it runs to the last child.
    if(chEvent.getType() != ChangeType.UPDATE) {
      index1 = getViewIndexAt(pos + chEvent.getLength(), Position.Bias.Forward);
      if(index1 < 0) {
        index1 = getChildCount() - 1;
      }
    }
    // With nothing added, addedStart lies past index1, so no child is skipped. Example: change
    // index 4 with two added elements skips children 4 and 5, which were just built.
    int addedStart = index1 + 1;
    int addedEnd = addedStart;
    Element[] added = (elChEvent != null) ? elChEvent.getAdded() : null;
    if(added != null && added.length > 0) {
      addedStart = elChEvent.getIndex();
      addedEnd = addedStart + added.length - 1;
    }
    // index0 can still be -1 here, so the loop starts at 0. If index1 is -1, no child is visited.
    for(int i = Math.max(index0, 0); i <= index1; i++) {
      if(i < addedStart || i > addedEnd) {
        LayoutView child = getChild(i);
        if(child != null) {
          forwardEvent(child, chEvent, getChildAllocation(i, viewShape), eventMgr);
        }
      }
    }
  }

  /** Notifies the parent and repaints the component after an element change. */
  protected void repaintAfter(ElementChangeEvent elChEvent, ChangeEdit chEvent, Shape viewShape) {
    // Repaint happens only when this element itself changed and a shape was given. The parent
    // chain is told that both width and height may have changed.
    if(elChEvent != null && viewShape != null) {
      notifyParent(null, true, true);
      LayoutHost host = getComponent();
      if(host != null) {
        host.repaint();
      }
    }
  }

  /**
   * Returns the layout context of the receiver.
   */
  public DocumentLimits getLayoutContext() {
    return e.getDocument();
  }

  /**
   * Returns the starting offset of the view.
   */
  public int getStartOffset() {
    return e.getStart();
  }

  /**
   * Returns the ending offset of the view.
   */
  public int getEndOffset() {
    return e.getEnd();
  }

  /** Returns the span attributes of the given range; null by default. */
  public SpanProperties getSpanAttributes(int start, int end) {
    return null;
  }

  /** Returns the caret information of the given range; null by default. */
  public CaretInfo getCaretInfo(int start, int end) {
    return null;
  }

  /** Sets the location of the view; does nothing by default. */
  public void setLocation(float x, float y){
  }

  /**
   * Gets the attributes of view.
   */
  public AttributeSet2 getAttributes() {
    return e.getAttributes();
  }

  // --------------------------------------------------------------------------------------------------- paint methods
  /**
   * Renders the view with the given allocation.
   * @param g the renderer to use
   * @param bounds the region allocated for the rendering
   */
  public abstract void paint(Graphics g, Shape bounds);

    public void invalidate() {}

  public Shape getChildShape(int index, Shape a) throws DocumentException {
    return getShapeAt(index, a, Position.Bias.Forward);
  }

  public Shape getChildShapeOf(int index, Shape a) throws DocumentException {
    return null;
  }

  /** Returns the span of the view along the given axis. */
  public abstract float getSpan(int axis);

  /** Returns the split weight along the given axis; NONE_FLAG by default. */
  public int getSplitWeight(int axis) {
    return 0;
  }

  /** Returns the span along the axis, or zero if the view is split along it. */
  public float getPreferredSpan(int axis) {
    return (getSplitWeight(axis) == NONE_FLAG) ? getSpan(axis) : 0.0F;
  }

  /** Returns the span along the axis, or the largest int value if the view is split along it. */
  public float getMaximumSpan(int axis) {
    return (getSplitWeight(axis) == NONE_FLAG) ? getSpan(axis) : Integer.MAX_VALUE;
  }

  /** Returns 1000 if the given length exceeds the span along the axis, otherwise 0. */
  public int getBreakWeightAt(int axis, float pos, float len) {
    if(len > getSpan(axis)) {
      return 1000;
    }
    return 0;
  }

  /**
   * Specifies that a preference has changed; passes the notification to the parent.
   *
   * @param child the child view
   * @param width true if the width preference has changed
   * @param height true if the height preference has changed
   */
  public void notifyParent(LayoutView child, boolean width, boolean height) {
    // Each level passes itself as the child, and the chain stops at the view that has no parent.
    LayoutView parent = getParent();
    if(parent != null) {
      parent.notifyParent(this, width, height);
    }
  }

  public float getAlignment(int axis) {
    return 0.5F;
  }

  /** Returns the view to use in place of this one; this view by default. */
  public LayoutView findView(int x, int box1, float box2, float height) {
    return this;
  }

  /** Returns the view representing the given position; this view by default. */
  public LayoutView resolveView(int pos, int bias) {
    return this;
  }

public Shape getRangeShape(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape shape)
      throws DocumentException {
    Shape s0 = getShapeAt(p0, shape, b0);
    Shape s1 = null;
    // At the end offset, the shape for p1 may throw or be null. In that case a strip one pixel
    // wide at the right edge of the allocation is used. Example: allocation x 10, width 100 gives
    // a strip at x 109.
    if(p1 == getEndOffset()) {
      try {
        s1 = getShapeAt(p1, shape, b1);
      }
      catch(DocumentException exception) {
        s1 = null;
      }

      if(s1 == null) {
        // The end of the rectangle requested is the end of
        // our bounds, we must pick a location for the end, pick one
        // a pixel wide.
        Rectangle r = (shape instanceof Rectangle) ?
        (Rectangle)shape : shape.getBounds();
        s1 = new Rectangle(r.x + r.width - 1, r.y, 1, r.height);
      }
    }

    else {
      s1 = getShapeAt(p1, shape, b1);
    }

    Rectangle r0 = s0.getBounds();
    Rectangle r1 = (s1 instanceof Rectangle) ?
    (Rectangle)s1 : s1.getBounds();

    // The two ends are on different lines when their y values differ. r0 is then widened to the
    // full allocation width before the union, so the lines in between are covered.
    if(r0.y != r1.y) {
      // Different lines, span the whole width.
      Rectangle alloc = (shape instanceof Rectangle) ?
      (Rectangle)shape : shape.getBounds();
      r0.x = alloc.x;
      r0.width = alloc.width;
    }

    r0.add(r1);
    return r0;
  }

  /**
   * Returns the shape covered by the given range; the same as getRangeShape by default.
   */
  public Shape getSelectionShape(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape shape)
      throws DocumentException {
    return getRangeShape(p0, b0, p1, b1, shape);
  }

  /**
   * Returns the index of the child view representing the given position; -1 by default.
   */
  public int getViewIndexAt(int pos, Position.Bias bias) {
    return -1;
  }

  /** Returns the allocation of the child at the given index; null by default. */
  public Shape getChildAllocation(int index, Shape allocation) {
    return null;
  }

  /**
   * Returns the shape of the given position within the allocation.
   */
  public abstract Shape getShapeAt(int pos, Shape allocation, Position.Bias bias)
      throws DocumentException;

  /**
   * Returns the child index at the given point, storing the bias in <code>biasRet</code>.
   */
  public abstract int viewIndexAt(float x, float y, Shape allocation, Position.Bias[] biasRet, int index);

  /**
   * Finds the model index that is closest to the given point; -1 by default.
   */
  public int getHitIndex(float x, float y, Shape allocation) {
    return -1;
  }

  /** Returns the child hit at the given point; null by default. */
  public HitInfo findChildAt(float x, float y, Shape allocation, Position.Bias[] biasRet) {
    return null;
  }

  /** Returns the child located at the given point; null by default. */
  public RangeHitResult locateChildAt(float x, float alloc, Shape allocation, Position.Bias[] biasBuffer) {
    return null;
  }

  /** Returns the tool tip of the child at the given point, or null. */
  public String getToolTipAt(float x, float y, Shape allocation) {    
    int childIdx = this.getIndexAt(x, y, allocation);
    if(childIdx >= 0) {
      LayoutView child = this.getChild(childIdx);
      Shape childAlloc = this.getChildAllocation(childIdx, allocation);
      
      Rectangle bnd = (childAlloc instanceof Rectangle) ? 
          ((Rectangle) childAlloc) : childAlloc.getBounds();
      if(bnd.contains(x, y)) {
        return child.getToolTipAt(x, y, childAlloc);
      }
    }
    return null;
  }

  /** Return the child index. ( Shape base ) */
  public int getIndexAt(float x, float y, Shape allocation) {
    // Children are searched from last to first, so a later child wins where allocations overlap.
    // Children without an allocation are skipped.
    for(int i = this.getChildCount()-1; i >= 0; i--) {
      Shape childAlloc = this.getChildAllocation(i, allocation);
      if(childAlloc != null) {
        Rectangle bnd = (childAlloc instanceof Rectangle) ? 
            ((Rectangle) childAlloc) : childAlloc.getBounds();
        if(bnd.contains(x, y)) {
          return i;
        }
      }
    }
    return -1;
  }

  /** Handles a pointer at the given point; does nothing by default. */
  public void onPointer(float x, float y, Shape allocation) {

  }

  /** Returns the position at the given point; -1 by default. */
  public int getPositionAt(float x, float y, Shape allocation) {
    return -1;
  }

    public int toModelIndex(int viewIndex) {
        return viewIndex;
    }

    public int toViewIndex(int modelIndex) {
        return modelIndex;
    }

    public boolean acceptsCaret() {
        return true;
    }


    public int getLeadingIndex(int offset) {
        return -1;
    }

    public int getTrailingIndex(int offset) {
        return -1;
    }

    public int getInsertionIndex() {
        return -1;
    }

    public int getBreakWeight(int axis) {
        return 1000;
    }

    public Attributes getAttributesFor(int offset, Attributes ret) {
        return ret;
    }

    public int[] getSpanBreaks(int offset) {
        return null;
    }

    public int[] getSpanOffsets(int offset) {
        return null;
    }

    public int[] getSpanRanges(int y1, int y2) {
        return null;
    }

    public int[] getSpanMarks(int offset) {
        return null;
    }

    /**
     * ADD goes to dispatchEvent, UPDATE to dispatchUpdate, and every other type to dispatchChange.
     */
    protected void forwardEvent(LayoutView child, ChangeEdit changeEvent, Shape viewShape, ViewFactory eventMgr) {
        ChangeType type = changeEvent.getType();
        if(type == ChangeType.ADD) {
            child.dispatchEvent(changeEvent, viewShape, eventMgr);
        } else if(type == ChangeType.UPDATE) {
            child.dispatchUpdate(changeEvent, viewShape, eventMgr);
        } else {
            child.dispatchChange(changeEvent, viewShape, eventMgr);
        }
    }

    public int getSelectionStart() {
        return -1;
    }

    public Element getMarkElement() {
        return null;
    }
    
    public int getCaretIndex() {
        return -1;
    }

    public int getMarkIndex() {
        return -1;
    }

    public int getTabStop() {
        return -1;
    }

    public int getAnchorIndex() {
        return -1;
    }

    public int getCellIndex(int i) {
        return -1;
    }

    public boolean isBreakable() {
        return false;
    }

    public boolean isFloating() {
        return false;
    }

    public int getColumnIndex(int offset) {
        return -1;
    }

    public int getRowBreak(int offset) {
        return -1;
    }

    public int getNextIndex(int pos, Position.Bias b, Position.Bias[] biasRet, boolean bVisible) {
        return -1;
    }

    public int getPreviousIndex(int pos, Position.Bias b, Position.Bias[] biasRet, boolean bVisible) {
        return -1;
    }
    
    /**
     * Returns the next model location for the caret from the given position
     * in the given direction (NORTH, SOUTH, EAST or WEST).
     *
     * @param pos the position to convert, or -1
     * @param b a bias value of Forward or a Backward
     * @param a the allocated region to render into
     * @param direction the direction from the current position
     * @param biasRet an array receiving the bias
     * @return the next location in the model
     * @exception IllegalArgumentException for an unknown direction
     */
    public int getNextVisualPosition(int pos, Position.Bias b, Shape a, int direction, Position.Bias[] biasRet, int textIndex)
            throws DocumentException {
        // The returned bias is always Forward, whatever the direction.
        biasRet[0] = Position.Bias.Forward;
        switch(direction) {
            case NORTH:
            case SOUTH:
                if(pos == -1) {
                    // With no current position (-1), NORTH starts at the view's last offset, or 0
                    // for an empty view, and SOUTH starts at its first offset.
                    pos = (direction == NORTH) ? Math.max(0, getEndOffset() - 1) : getStartOffset();
                }
                else {
                    // A vertical move keeps the x of the editor view's origin when one exists.
                    // Otherwise it uses the x of the current position's bounds, or 0 if there are
                    // none, and looks above or below at that x.
                    ActionTarget comp = (ActionTarget)getComponent();
                    EditorView rootView = (comp != null) ? comp.getEditorView() : null;
                    Point magicPoint;
                    magicPoint = (rootView != null) ? rootView.getOrigin() : null;
                    int x;
                    if(magicPoint == null) {
                        Rectangle r = (comp != null) ? comp.getPositionBounds(pos) : null;
                        x = (r == null) ? 0 : r.x;
                    }
                    else {
                        x = magicPoint.x;
                    }

                    pos = (comp == null) ? -1 : (direction == NORTH) ? UndoUtils.getPositionAbove(comp, pos, x) : UndoUtils.getPositionBelow(comp, pos, x);
                }
                break;
                
            case EAST:
                // EAST moves one step forward and stops at the document length. WEST moves one
                // step back and stops at 0, so WEST from position 0 stays at 0.
                pos = (pos == -1) ? getStartOffset() : Math.min(pos+1, getLayoutContext().getLength());
                break;
            case WEST:
                pos = (pos == -1) ? Math.max(0, getEndOffset() - 1) : Math.max(0, pos-1);
                break;
            default:
                throw new IllegalArgumentException("Bad direction: " + direction);
        }
        return pos;
    }

    public Rectangle getBoundsAt(int textIndex, Shape shape) {
        return null;
    }

    public int getTextIndex(int offset) {
        return -1;
    }

    public Rectangle getRectangleAt(int text1, int text2, Shape shape) {
        return null;
    }

    /** Returns the range of the view's element, as a RangeMapper; type is not used. */
    public RangeEntry map(int offset, int type) {
        return new RangeEntry(getStartOffset(), getEndOffset(), this);
    }

    /** Returns the view at the top of this view's tree. */
    public LayoutView getRootView(ActionTarget target) {
        LayoutView v = this;
        while (v.getParent() != null) {
            v = v.getParent();
        }
        return v;
    }

    /** Returns the width of the text column that holds the offset; 0 by default. */
    public int getColumnWidth(int offset) {
        return 0;
    }
}
