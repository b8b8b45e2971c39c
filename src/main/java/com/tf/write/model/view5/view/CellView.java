/*
 * Renders a table cell and routes caret, hit and position queries to the views nested inside it.
 * Children come from the cell's CellLayout in initChildren: one view per paragraph layout in
 * cellViews and one per floating layout in floatViews, each given this view as parent. Painting
 * shifts content down by yOffset, the layout's vertical alignment offset, so hit testing and
 * view-to-model calls subtract it again before comparing points. Each child's allocation is
 * written into the shared childAlloc rectangle just before that child is called. The element field
 * is null until initChildren has run, which getElement relies on.
 */
package com.tf.write.model.view5.view;

import com.tf.write.Config;
import com.tf.write.LayoutHost;
import com.tf.write.model.ActionTarget;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.DocumentException;
import com.tf.write.model.EditableDocument;
import com.tf.write.model.Element;
import com.tf.write.model.HitInfo;
import com.tf.write.model.IBorderHolder;
import com.tf.write.model.LayoutInfo;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.OverlapAware;
import com.tf.write.model.RangeAdapter;
import com.tf.write.model.RangePaintAdapter;
import com.tf.write.model.Attributes;
import com.tf.write.model.TableLayout;
import com.tf.write.model.ViewContainer;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.layout.ParagraphLayout;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.text.Position;

public class CellView extends CompositeView implements OverlapAware {

  /**
   * Vertical alignment offset from the layout. It is added to y when painting and in modelToView,
   * and subtracted from the mouse y in viewToModel, viewToModelPosition and hitTest so points map
   * back to unshifted child positions.
   */
  private int yOffset = 0;
  
  /**
   * One view per paragraph child of the layout, in layout order; stays null when the layout
   * reports no children. getStartOffset and getEndOffset read its first and last entries.
   */
  private BaseView[] cellViews = null;
  
  /**
   * Views for floating layouts. They are placed relative to the origin of the nearest enclosing
   * ContainerView, not relative to this cell's bounds.
   */
  private BaseView[] floatViews = null;

  /**
   * Cell element cached by initChildren; null before then.
   */
  private Element element = null;

  public CellView(Layout layout, ElementOffsetProvider elementOffsetProvider) {
    super(layout, elementOffsetProvider);
    // yOffset is assigned only here, so it keeps the alignment offset the layout had when this
    // view was built.
    initYOffset();
  }

  @Override
  protected int getAxis() {
    // Children are arranged along axis 1, the same index the yAxis field uses for vertical offsets
    // and spans.
    return 1;
  }

  @Override
  protected void initChildren() {
    // The inherited child setup runs first; the cell and float arrays below are built in addition
    // to it.
    super.initChildren();

    CellLayout cellLayout = (CellLayout) getLayout();
    element = cellLayout.getElement();

    ParagraphLayout[] cellChildren = cellLayout.getChildren();
    // A null children array leaves cellViews null, and every loop over cellViews checks for that.
    if (cellChildren != null) {
      cellViews = new BaseView[cellChildren.length];
      for (int i = 0; i < cellChildren.length; ++i) {
        cellViews[i] = createView(
            cellChildren[i],
            offsetProvider);

        // Linking each child back to this view lets the child reach this cell through getParent.
        cellViews[i].setParent(this);
      }
    }

    // Float layouts arrive in an untyped list, so each entry is cast to Layout.
    ArrayList floats = cellLayout.getFloats();
    if (floats != null) {
      floatViews = new BaseView[floats.size()];
      for (int i=0; i<floats.size(); ++i) {
        floatViews[i] = createView(
            (Layout)floats.get(i),
            offsetProvider);
        floatViews[i].setParent(this);
      }
    }
  }

  private void initYOffset() {
    CellLayout cellLayout = (CellLayout) getLayout();
    this.yOffset = cellLayout.getAlignmentOffset();
  }

  @Override
  public void paint(DrawContext dc, Shape allocation) {
    // When the allocation is already a Rectangle, bounds is that same object, so the yOffset shift
    // below also moves the caller's rectangle until it is undone at the end. For example, with y =
    // 100 and yOffset = 12, cells and floats are painted from y = 112 and the caller gets back y =
    // 100.
    Rectangle bounds = allocation instanceof Rectangle ? (Rectangle) allocation : allocation
        .getBounds();

    // pushClip reports whether a clip was pushed; popClip runs only in that case so the clip stack
    // stays balanced.
    boolean clipped = dc.pushClip(bounds);

    // append y offset
    bounds.y += yOffset;

    // Order matters: base painting, the range highlight, the decorator, the cell views, then the
    // floats, so floats end up on top of cell content.
    super.paint(dc, allocation);
    paintElementBorder(dc, allocation);

    ViewDecorator.decorate(this, dc, bounds);
    
    // paint nested views and floats.
    paintCells(dc, bounds);
    paintFloats(dc, bounds);

    if (clipped) {
      dc.popClip();
    }

    // Restores the caller's rectangle shifted above.
    bounds.y -= yOffset;
  }
  
  /**
   * Draws border sections 6 and 7 as diagonal lines: section 6 from the top-left corner to the
   * bottom-right, section 7 from the top-right corner to the bottom-left. The zoomed border width
   * is computed and passed on, while the coordinates are the bounds as given.
   */
  private void paintBorders(DrawContext dc, Rectangle bounds) {
    CellLayout cellLayout = (CellLayout)getLayout();
    AttributeSet2 attr = cellLayout.getElement().getAttributes();
    BorderStyle left = ModelUtil.getBorder(attr, 6);
    if (left!=null) {
      drawBorderRect(dc, left, UnitConverter.zoomLength(SpacingCalculator.getBorderWidth(left), dc.getScale()), 
                     bounds.x, bounds.y, 
                     bounds.x+bounds.width, bounds.y+bounds.height);
    }
    BorderStyle right = ModelUtil.getBorder(attr, 7);
    if (right!=null) {
      drawBorderRect(dc, right, UnitConverter.zoomLength(SpacingCalculator.getBorderWidth(right), dc.getScale()), 
                     bounds.x+bounds.width, bounds.y, 
                     bounds.x, bounds.y+bounds.height);
    }
  }

  /**
   * Draws the border lines of the cell.
   */
  public void paintCellBorders(DrawContext dc, Rectangle bounds) {
    // The casts expect the layout chain cell, then row (LineLayout), then table (ParagraphLayout);
    // a different hierarchy fails with a ClassCastException.
    ParagraphLayout paragraphLayout = (ParagraphLayout) getLayout().getParent().getParent();
    LineLayout lineLayout = (LineLayout) getLayout().getParent();
    CellLayout cellLayout = (CellLayout) getLayout();
    AttributeSet2 attr = cellLayout.getElement().getAttributes();

    // get indent
    int indent = paragraphLayout.getIndent();

    // get row index
    int row = paragraphLayout.getElement().getElementIndex(lineLayout.getElement().getStart());

    // get column index
    int column = lineLayout.getElement().getElementIndex(cellLayout.getElement().getStart());

    // get row count
    int rowCount = paragraphLayout.getElement().getChildCount();

    // get column count
    int columnCount = lineLayout.getElement().getChildCount();

    // Only sections 0 to 3 and 6 to 7 are filled; sections 4 and 5 stay null.
    IBorderHolder borderSections = new CellBorderHolder(this);
    borderSections.sections = new BorderStyle[8];
    borderSections.sections[0] = ModelUtil.getBorder(attr, 0);
    borderSections.sections[1] = ModelUtil.getBorder(attr, 1);
    borderSections.sections[2] = ModelUtil.getBorder(attr, 2);
    borderSections.sections[3] = ModelUtil.getBorder(attr, 3);
    borderSections.sections[6] = ModelUtil.getBorder(attr, 6);
    borderSections.sections[7] = ModelUtil.getBorder(attr, 7);
    // Section 0 moves y and height by the row index, so it works as the top side; the variable
    // named left is reused for sections 1 to 3. Style 0 or 66535 counts as no visible line. With
    // indent 10, row 0 gives y -= 10 and height += 10, and any later row gives y -= 5 and height
    // += 5.
    BorderStyle left = borderSections.sections[0];
    if (left==null || (left.style==0 || left.style == 66535)) {
      if (row == 0) {
        bounds.y -= indent;
        bounds.height += indent;
      } else {
        bounds.y -= (indent / 2);
        bounds.height += (indent / 2);
      }
    }
    // Section 1 grows the box to the left, by the full indent in column 0 and by half of it
    // elsewhere.
    left = borderSections.sections[1];
    if (left==null || (left.style==0 || left.style == 66535)) {
      if (column == 0) {
        bounds.x -= indent;
        bounds.width += indent;
      } else {
        bounds.x -= (indent / 2);
        bounds.width += (indent / 2);
      }
    }
    // Section 2 extends only the height downward, by the full indent on the last row and by half
    // of it elsewhere.
    left = borderSections.sections[2];
    if (left==null || (left.style==0 || left.style == 66535)) {
      if (row == rowCount - 1) {
        bounds.height += indent;
      } else {
        bounds.height += (indent / 2);
      }
    }
    // Section 3 extends only the width. The full indent is used when column equals columnCount -
    // 2, which is the row element's second-to-last child.
    left = borderSections.sections[3];
    if (left==null || (left.style==0 || left.style == 66535)) {
      if (column == columnCount - 2) {
        bounds.width += indent;
      } else {
        bounds.width += (indent / 2);
      }
    }
    // The layout's cellHeights[3] is added to the height last, after the side adjustments.
    bounds.height += cellLayout.cellHeights[3];

    // Clipping uses the unzoomed box. Borders are painted only if that clip was pushed; the box is
    // then zoomed to the drawing scale before spacing is computed. The caller's rectangle keeps
    // the unzoomed growth applied above.
    if (dc.pushClip(bounds)) {
      bounds = UnitConverter.zoom(bounds, dc.getScale());
      SpacingCalculator.paintBorders(dc, borderSections, bounds,
          SpacingCalculator.computeSpacing(borderSections, 0, dc, bounds, true, true));
      dc.popClip();
    }
  }

  /**
   * Draws one border through the middle of the box (x1, y1, w, h): a horizontal line when the box
   * is wider than it is tall, otherwise a vertical one. For example, x1 = 10, y1 = 20, w = 100, h
   * = 4 gives a line from (10, 22) to (110, 22). For the no-line styles, a grid line is drawn
   * instead unless Config.hideTableGrid is set. The stroke is restored afterwards, but the colour
   * is left as set.
   */
  private final static void drawBorderLine(DrawContext dc, BorderStyle bds, int x1, int y1, int w, int h) {

    if(bds.style == 66535 || bds.style == 0) {
      if(!Config.hideTableGrid) {
        Stroke s = dc.getStroke();
        dc.setColor(TableLayoutView.gridColor);
        dc.setStroke(TableLayoutView.borderStroke);
        int x2 , y2;
        if (w > h) {
          x2 = x1 + w; y2 = y1 + h/2;
          y1 = y2;
        } else {
          x2 = x1 + w/2; x1 = x2;
          y2 = y1 + h;
        }
        dc.drawLine(x1, y1, x2, y2);
        dc.setStroke(s);
      }
      return;
    }
    
    Stroke s = dc.getStroke();
    dc.setColor(bds.color);
    // createStroke can yield null; the current stroke is then kept.
    Stroke stroke = dc.createStroke(bds);
    if (stroke != null) {
      dc.setStroke(stroke);
    }
    int x2 , y2;
    if (w > h) {
      x2 = x1 + w; y2 = y1 + h/2;
      y1 = y2;
    } else {
      x2 = x1 + w/2; x1 = x2;
      y2 = y1 + h;
    }
    
    dc.drawLine(x1, y1, x2, y2);
    dc.setStroke(s);
  }

  /**
   * Draws a single segment from (x1, y1) to (x2, y2) with the border's stroke and colour, and
   * draws nothing for the no-line styles.
   */
  private final static void drawBorderRect(DrawContext dc, BorderStyle bds, int w, int x1, int y1, int x2, int y2) {

    if(bds.style == 66535 || bds.style == 0) {
      return;
    }

    Stroke s = dc.getStroke();
    dc.setStroke(dc.createStroke(bds));
    dc.setColor(bds.color);
    dc.drawLine(x1, y1, x2, y2);
    dc.setStroke(s);
  }

  /**
   * bounds already carries the yOffset shift from paint, so each cell is placed at the shifted
   * origin plus its own offset. childAlloc is overwritten for each cell, so its values hold only
   * for the paint call made with them.
   */
  private void paintCells(DrawContext dc, Rectangle bounds) {
    if (cellViews == null) {
      return;
    }

    // get rectangle information to render a cell
    int x = bounds.x;
    int y = bounds.y;

    for (int i = 0; i < cellViews.length; i++) {
      BaseView cell = cellViews[i];

      // get child bound
      childAlloc.x = x + cell.getOffset(0);
      childAlloc.y = y + cell.getOffset(1);
      childAlloc.width = cell.getSpan(0);
      childAlloc.height = cell.getSpan(1);

      // paint child
      cell.paint(dc, childAlloc);
    }
  }
  
  /**
   * Spans are raised to at least 1, so a float with zero width or height still gets a 1 by 1
   * allocation.
   */
  private void paintFloats(DrawContext dc, Rectangle bounds) {
    if (floatViews == null)
      return;
      
    // The origin comes from the enclosing container layout. bounds, which carries the yOffset
    // shift, is used only when no ContainerView ancestor exists.
    int[] o = getContainerOrigin(bounds);
    for (int i = 0; i < floatViews.length; i++) {
      BaseView float_ = floatViews[i];
  
      // get child bound
      childAlloc.x = o[0] + float_.getOffset(0);
      childAlloc.y = o[1] + float_.getOffset(1);
      childAlloc.width = Math.max(float_.getSpan(0), 1);
      childAlloc.height = Math.max(float_.getSpan(1), 1);
  
      // paint child
      float_.paint(dc, childAlloc);
    }	
  }
  
  @Override
  public boolean hasOverlappingRange() {
    ViewContainer host = getContainer();
    if (host==null)
      return false;
    LayoutHost root = host.getLayoutHost();
    if (!(root instanceof ActionTarget))
      return false;
    ActionTarget actionTarget = (ActionTarget)root;
    RangeAdapter adapter = actionTarget.getRangeAdapter();
    if (!(adapter instanceof RangePaintAdapter))
      return false;
    LayoutInfo[] layoutInfos = adapter.getLayoutInfos();
    for (int i=layoutInfos.length-1;i>=0; --i) {
      LayoutInfo info = layoutInfos[i];
      // The instanceof test is false only for null entries, so it skips gaps in the array.
      if (!(info instanceof LayoutInfo))
        continue;
      LayoutInfo li = info;
      int start = li.getStart();
      int end = li.getEnd();
      if (start<=getStartOffset() && end>=getEndOffset())
        return true;
    }
    
    return false;
  }

  /**
   * Nothing is painted when the parent already reports a covering range. Otherwise the allocation
   * is zoomed to the host scale and the painting adapter draws the range for this cell's whole
   * offset span.
   */
  private void paintElementBorder(DrawContext dc, Shape allocation) {
    if (getParent().hasOverlappingRange())
      return;
    ViewContainer host = getContainer();
    if (host==null)
      return;
    Rectangle bounds = UnitConverter.zoom(allocation.getBounds(), host.getScale());
    LayoutHost root = host.getLayoutHost();
    if (!(root instanceof ActionTarget))
      return;
    ActionTarget actionTarget = (ActionTarget)root;
    RangeAdapter adapter = actionTarget.getRangeAdapter();
    if (!(adapter instanceof RangePaintAdapter))
      return;
    ((RangePaintAdapter)adapter).paintRange(dc.getGraphics(),
        getStartOffset(), getEndOffset(), bounds, actionTarget, this);
  }
  
  /**
   * A float that contains pos answers first, using an allocation based on the container origin and
   * trailingEdge false, without the yOffset shift. Every other position goes to the inherited
   * mapping, and its rectangle is moved down by yOffset to match the painted content.
   */
  @Override
  public Shape modelToView(int pos, Shape allocation, Position.Bias b,
      boolean trailingEdge) throws DocumentException {
    if (floatViews != null) {
      // get the container bounds
      Rectangle bounds = allocation instanceof Rectangle ? (Rectangle) allocation
          : allocation.getBounds();

      BaseView cell = null;
      int[] o = getContainerOrigin(bounds);
      for (int i = 0; i < floatViews.length; i++) {
        cell = floatViews[i];
        if (!cell.containsOffset(pos))
          continue;
        
        childAlloc.x = o[0] + cell.getOffset(0);
        childAlloc.y = o[1] + cell.getOffset(1);
        childAlloc.width = cell.getSpan(0);
        childAlloc.height = cell.getSpan(1);

        return cell.modelToView(pos, childAlloc, b, false);
      }
    }
    Shape s = super.modelToView(pos, allocation, b, trailingEdge);
    if (s==null)
      return null;
    
    // The inherited result must be a Rectangle; its y is changed on that returned object.
    Rectangle r = (Rectangle)s;
    r.y += this.yOffset;
    return r;
  }
  
  @Override
  public int viewToModel(float mx, float my, Shape allocation,
      Position.Bias[] biasReturn, int viewModel)
  {
    // Undoes the painting shift. With yOffset = 12, a click at y = 150 is tested as y = 138.
    my -= this.yOffset;
    
    // get the container bounds
    Rectangle bounds = allocation instanceof Rectangle ? (Rectangle) allocation
        : allocation.getBounds();
    
    // ret stays -1 when no float or cell allocation contains the point, or when the child that
    // does contain it returns a negative value. Either case sends the call to viewToModelInCell.
    int ret = -1;
    
    if (floatViews != null) {
      BaseView cell = null;
      int[] o = getContainerOrigin(bounds);
      for (int i = 0; i < floatViews.length; i++) {
        cell = floatViews[i];
  
        childAlloc.x = o[0] + cell.getOffset(0);
        childAlloc.y = o[1] + cell.getOffset(1);
        childAlloc.width = cell.getSpan(0);
        childAlloc.height = cell.getSpan(1);
        
        if (childAlloc.contains(mx, my)) {
          ret = cell.viewToModel(mx, my, childAlloc, biasReturn, viewModel);
          break;
        }
      }
    }
    if (cellViews != null) {
      BaseView cell = null;
      for (int i = 0; i < cellViews.length; i++) {
        cell = cellViews[i];

        childAlloc.x = bounds.x + cell.getOffset(0);
        childAlloc.y = bounds.y + cell.getOffset(1);
        childAlloc.width = cell.getSpan(0);
        childAlloc.height = cell.getSpan(1);
        
        if (childAlloc.contains(mx, my)) {
          ret = cell.viewToModel(mx, my, childAlloc, biasReturn, viewModel);
          break;
        }
      }
    }
    if (ret<0) {
      ret = viewToModelInCell(mx, my, allocation, biasReturn, viewModel);
    }
    return ret;
  }
  
  public int viewToModelInCell(float mx, float my, Shape allocation,
      Position.Bias[] biasReturn, int viewModel)
  {
    // Integer.MIN_VALUE is the "no position" result for points before this view, or for inside
    // points with no child under them.
    int err = Integer.MIN_VALUE;
    
    // compute actual allocation for this view
    Rectangle bounds = getInsideAllocation(allocation);

    if (isBefore((int) mx, (int) my, bounds)) {
      // point is before the beginning of the view
      return err;
    }

    BaseView child;
    if (isAfter((int) mx, (int) my, bounds)) {
      // point is after the end of the view
      int index = -1;
      // Asks for the visual position reached from -1 with direction code 7. If that throws, or
      // yields -1, the last offset of the cell (getEndOffset() - 1) with forward bias is returned
      // instead.
      try {
        index = getNextVisualPositionFrom(-1, Position.Bias.Forward, 
            allocation, 7, biasReturn, viewModel);
      } catch (DocumentException e) {
        // eat exception
      } catch (IllegalArgumentException e) {
      }
      if (index == -1) {
        index = getEndOffset() - 1;
        biasReturn[0] = Position.Bias.Forward;
      }
      return index;
    }

    // point is within the bounds of this view; forward the call to the
    // child view at that point, if there is one.
    child = getViewAtPoint((int) mx, (int) my, bounds);
    if (child != null) {
      return child.viewToModel(mx, my, bounds, biasReturn, viewModel);
    }

    return err;
  }
  
	/**
	 * Index constants for the two-element origin arrays and for getOffset calls.
	 */
	private final int xAxis = 0;
	private final int yAxis = 1;

	/**
	 * Walks up from the parent to the nearest ContainerView and returns its layout origin. If
	 * there is no such ancestor, it returns the bounds' own x and y. An exception during the walk
	 * is printed only when debugging is enabled, and the code falls back to bounds unless a
	 * ContainerView was already reached.
	 */
	private int[] getContainerOrigin(Rectangle bounds) {
		int[] ret = new int[2];

		// find top level container
		BaseView parent = getParent();
		try {
			while (parent != null && !(parent instanceof ContainerView)) {
				parent = parent.getParent();
			}
		} catch (Exception e) {
			if (com.tf.common.debug.DebugFlags.enabled)
				e.printStackTrace();
		}

		if (parent instanceof ContainerView) {
			Layout containerLayout = ((ContainerView) parent).getLayout();
			ret[xAxis] = containerLayout.originX;
			ret[yAxis] = containerLayout.originY;
		} else {
			ret[xAxis] = bounds.x;
			ret[yAxis] = bounds.y;
		}

		return ret;
	}
  
  public Shape getRangeShape(int p0, Position.Bias b0, int p1,
      Position.Bias b1, Shape allocation) throws DocumentException {
    // Only a request covering exactly this cell's start to end offsets yields a shape. The
    // allocation is unzoomed, the shape computed and zoomed back with the container scale. Any
    // partial range returns an empty Rectangle.
    if (p0 == getStartOffset() && p1 == getEndOffset()) {
      float s = getContainer().getScale();
      return UnitConverter.zoom(
          computeRangeShape(p0, b0, p1, b1, UnitConverter.unzoom(allocation, s), true), s);
    }
    return new Rectangle();
  }
  
  /**
   * When the view at offset is a TableLayoutView, the lookup goes to it with that child's
   * allocation. Other cases return a 1 by 1 rectangle at the allocation origin, or null when the
   * child allocation is null.
   */
  public Shape getOffsetShape(int offset, Shape shape)
      throws DocumentException {
	    // find a cell
	    int col = getViewIndexAt(offset);
	    if (col != -1 && col < getViewCount()) {
	      BaseView child = getView(col);
	      Shape childShape = getChildAllocation(col, shape);
	      if (childShape == null)
	        return null;
	
	      if (child instanceof TableLayoutView)
	        return ((TableLayoutView) child).getOffsetShape(offset, childShape);
	    }
	
	    Rectangle bounds = shape instanceof Rectangle ? (Rectangle) shape : shape
	        .getBounds();
	    return new Rectangle(bounds.x, bounds.y, 1, 1);
  }
  
  /**
   * Tries each cell view in order and returns the first non-null shape. A DocumentException from
   * one cell only moves the search on to the next. The result is null when no cell answers.
   */
  @Override
  protected Shape getCellShape(int pos, Shape allocation, Position.Bias b, boolean trailingEdge) {
    if (cellViews == null)
      return null;

    for (int i = 0; i < cellViews.length; i++) {
      BaseView cell = cellViews[i];

      // get the container bounds
      Rectangle bounds = allocation instanceof Rectangle ? (Rectangle) allocation
          : allocation.getBounds();

      childAlloc.x = bounds.x + cell.getOffset(0);
      childAlloc.y = bounds.y + cell.getOffset(1);
      childAlloc.width = cell.getSpan(0);
      childAlloc.height = cell.getSpan(1);

      try {
        Shape s = cell.modelToView(pos, childAlloc, b, trailingEdge);
        if (s==null)
          continue;
        return s;
      } catch (DocumentException e) {
        continue;
      }
    }
    return null;
  }
  
  /**
   * True only when the document does not ignore floats and the block child found at pos has a
   * float property. The cast needs the element's document to be an XMLDocument, and the element
   * must already be set by initChildren.
   */
  @Override
  protected boolean isFloatPosition(int pos) {
    boolean ret = false;
    if (((XMLDocument)element.getDocument()).ignoresFloats()) {
      ret = false;
    } else {    
      Element child = ViewUtil.findChild(element, pos, ViewUtil.BLOCK_TYPE);
      if (child == null)
        ret = false;
      else
        ret = ModelUtil.getFloatProperty(child.getAttributes()) != null;
    }
    return ret;
  }
  
  /**
   * Searches cellViews, not floatViews, and returns the first entry whose offsets contain pos.
   */
  private BaseView findFloatView(int pos) {
    if (cellViews==null)
      return null;
    for (int i = 0; i < cellViews.length; i++) {
      BaseView view = cellViews[i];
      if (view.containsOffset(pos))
        return view;
    }
    return null;
  }

  /**
   * Scans this composite's own views and returns the first TableLayoutView that contains pos.
   */
  private BaseView findLeafFloatView(int pos) {
    // find leaf float view.
    for (int i = 0; i < getViewCount(); i++) {
      BaseView child = getView(i);
      if (child instanceof TableLayoutView)
        if (child.containsOffset(pos))
          return child;
    }
    return null;
  }
  
  @Override
  public int getEndOffset() {
    // Nested views can reach past the inherited offsets. With an inherited end of 120 and a last
    // cell ending at 135, the result is 135; getStartOffset takes the minimum in the same way.
    int indexEndOffset = super.getEndOffset();
    if (cellViews!=null) {
      return Math.max(indexEndOffset, cellViews[cellViews.length-1].getEndOffset());
    }
    return indexEndOffset;
  }
  
  @Override
  public int getStartOffset() {
    int indexStartOffset = super.getStartOffset();
    if (cellViews!=null) {
      return Math.min(indexStartOffset, cellViews[0].getStartOffset());
    }
    return indexStartOffset;
  }
  
  public int getLeftInset() {
    return ((CellLayout) getLayout()).leftCell.value;
  }

  /**
   * The right and bottom insets come from the layout's cellHeights entries 2 and 0; left and top
   * come from leftCell and topCell.
   */
  public int getRightInset() {
    return ((CellLayout) getLayout()).cellHeights[2];
  }

  public int getTopInset() {
    return ((CellLayout) getLayout()).topCell.value;
  }

  public int getBottomInset() {
    return ((CellLayout) getLayout()).cellHeights[0];
  }

  public Element getElement() {
    // the element is cached when the children are made: make them first
    getViewCount();
    return this.element;
  }
  
  @Override
  public int getSouthOffset(int start, Position.Bias b, int[] bias,
      int direction) {
    // The child holding start answers first. If it returns Integer.MIN_VALUE, the next child's
    // first offset is used; in the last child the caret steps one offset forward while still
    // before the element end. For example, start 49 with element end 52 gives 50. When no child
    // holds start, start is returned unchanged.
    int index = getViewIndex(start, b);
    if (index > -1) {
      BaseView cell = getView(index);
      int ret = cell.getSouthOffset(start, b, bias, direction);
      if (ret == Integer.MIN_VALUE) {
        if (index < getViewCount() - 1) {
          cell = getView(index + 1);
          ret = cell.getPreviousOffset(-1, bias, direction);
        } else {
            Element e = getElement();
            if (e != null && (start+1) < e.getEnd()) {
                ret = start+1;
            }
        }
      }
      return ret;
    }
    return start;
  }
  
  @Override
  public int getPreviousOffset(int start, int[] bias, int direction) {
    BaseView cell = null;
    // A start of -1 means entering from the top, so the first child is asked. With no child view
    // available, the caret moves to the position before the table through the editor.
    if (start == -1) {
      cell = getView(0);
    } else {
      int index = getViewIndex(start, Position.Bias.Forward);
      if (index > -1) {
        cell = getView(index);
      } else {
        cell = getView(0);
      }
    }

    if (cell == null) {
      Element e = getElement();
      if (e != null) {
        Element table = TableLayout.findTable(e);
        if (table != null && getContainer() instanceof EditorContext) {
          EditorContext editor = getContainer();
          return editor.previousPosition(table.getStart(), Position.Bias.Forward, 
                         new Position.Bias[1], false);
        }
      }
    } else {

      return cell.getPreviousOffset(start, bias, direction);
    }
    return Integer.MIN_VALUE;
  }
  
  @Override
  public int getNextOffset(int start, int[] bias, int direction) {
    // A start of -1 means entering from the bottom, so the last child is asked. With no child
    // view, and a cell flag of 0, the caret moves to the position after the table's last offset.
    BaseView cell = null;
    if (start == -1) {
      if (getViewCount() > 0)
        cell = getView(getViewCount() - 1);
    } else {
      int index = getViewIndex(start, Position.Bias.Forward);
      if (index > -1) {
        cell = getView(index);
      } else {
        cell = getView(getViewCount() - 1);
      }
    }

    if (cell == null) {
      Element e = getElement();
      if (e != null && ModelUtil.getCellFlag(e.getAttributes()) == 0) {
        Element table = TableLayout.findTable(e);
        if (table != null && getContainer() instanceof EditorContext) {
          EditorContext editor = getContainer();
          return editor.nextPosition(table.getEnd() - 1, Position.Bias.Forward, new Position.Bias[1], false);
        }
      }
    } else {
      return cell.getNextOffset(start, bias, direction);
    }
    return Integer.MIN_VALUE;
  }
    
  @Override
  public int getNorthOffset(int start, Position.Bias b, int[] bias,
      int direction) {
    // Mirror of getSouthOffset. On Integer.MIN_VALUE, the previous child's last offset is used; in
    // the first child the caret steps back one offset when that stays at or after the element
    // start, and otherwise Integer.MIN_VALUE is returned.
    int index = getViewIndex(start, b);
    if (index > -1) {
      BaseView cell = getView(index);
      int ret = cell.getNorthOffset(start, b, bias, direction);
      if (ret == Integer.MIN_VALUE) {
        if (index > 0) {
          cell = getView(index - 1);
          ret = cell.getNextOffset(-1, bias, direction);
        } else {
          Element e = getElement();
          if (e != null && (start-1) >= e.getStart()) {
            ret = start-1;
          } else {
            ret = Integer.MIN_VALUE;
          }
        }
      }
      return ret;
    }
    return start;
  }
  
  @Override
  public int getPrevVisualPosition(int pos, Rectangle allocate,
      Position.Bias bias, int[] direction, int curPos) {
    // Each child's allocation is its offset from the allocate origin. A dead end in a child moves
    // into the previous child through its south visual position, and the first child returns
    // Integer.MIN_VALUE. A pos outside every child is returned as is.
    int index = getViewIndexAt(pos);
    if (index > -1) {
      BaseView child = getView(index);

      childAlloc.x = allocate.x + child.getOffset(0);
      childAlloc.y = allocate.y + child.getOffset(1);
      childAlloc.width = child.getSpan(0);
      childAlloc.height = child.getSpan(1);
      int ret = child.getPrevVisualPosition(pos, childAlloc, bias, direction, curPos);
      if (ret == Integer.MIN_VALUE) {
        if (index > 0) {
          // move to previous cell
          Element element = getElement();
          if (element.getChildCount() > 1) {
            Element lastCellElem = element.getChild(element.getChildCount() - 1);
            if (pos == lastCellElem.getStart() && (lastCellElem.getEnd() - lastCellElem.getStart() == 1)) {
              Element floatElement = element.getChild(element.getChildCount() - 2);
              if (ViewUtil.isType(floatElement, ViewUtil.BLOCK_TYPE)) {
                AttributeSet2 attrs = lastCellElem.getAttributes();
                XMLDocument document = (XMLDocument)lastCellElem.getDocument();
                if (ModelUtil.getLayoutData(attrs, document.getLayoutContext()) == null)
                  direction[0] = lastCellElem.getStart();
              }
            }
          }
          
          BaseView prevChild = getView(index - 1);
      
          childAlloc.x = allocate.x + prevChild.getOffset(0);
          childAlloc.y = allocate.y + prevChild.getOffset(1);
          childAlloc.width = prevChild.getSpan(0);
          childAlloc.height = prevChild.getSpan(1);
          ret = prevChild.getSouthVisualPosition(getVisualOffset(pos), childAlloc, bias, direction, curPos);
        } else {
          // dead end
          ret = Integer.MIN_VALUE; 
        }      
      }
      return ret;
    }
    return pos;
  }

  @Override
  public int getNextVisualPosition(int pos, Rectangle allocate,
      Position.Bias bias, int[] direction, int curPos) {
    // Child allocations are built as in getPrevVisualPosition. A dead end moves into the next
    // child through its north visual position.
    int index = getViewIndexAt(pos);
    if (index > -1) {
      BaseView child = getView(index);

      childAlloc.x = allocate.x + child.getOffset(0);
      childAlloc.y = allocate.y + child.getOffset(1);
      childAlloc.width = child.getSpan(0);
      childAlloc.height = child.getSpan(1);
      int ret = child.getNextVisualPosition(pos, childAlloc, bias, direction, curPos);
      if (ret == Integer.MIN_VALUE) {
        if (index < getViewCount() - 1) {
          // move to next cell
          BaseView nextChild = getView(index + 1);
          
          childAlloc.x = allocate.x + nextChild.getOffset(0);
          childAlloc.y = allocate.y + nextChild.getOffset(1);
          childAlloc.width = nextChild.getSpan(0);
          childAlloc.height = nextChild.getSpan(1);
          ret = nextChild.getNorthVisualPosition(getVisualOffset(pos), childAlloc, bias, direction, curPos);
        } else {
          // In the last child, the same one-character check (without the pos test) sets
          // direction[0] and returns it when it differs from pos. Otherwise the layout's next
          // visual offset is returned negated; for example, 37 becomes -37.
          Element element = getElement();
          if (element.getChildCount() > 1) {
            Element lastCellElem = element.getChild(element.getChildCount() - 1);
            if ((lastCellElem.getEnd() - lastCellElem.getStart() == 1)) {
              Element floatElement = element.getChild(element.getChildCount() - 2);
              if (ViewUtil.isType(floatElement, ViewUtil.BLOCK_TYPE)) {
                AttributeSet2 attrs = lastCellElem.getAttributes();
                XMLDocument document = (XMLDocument)lastCellElem.getDocument();
                if (ModelUtil.getLayoutData(attrs, document.getLayoutContext()) == null) {
                  direction[0] = lastCellElem.getStart();
                  if (direction[0] != pos)
                    return direction[0];
                }
              }
            }
          }

          ret = ((CellLayout) getLayout()).getNextVisualOffset() * -1;
        }
      }
      return ret;
    }
    return pos;
  }
  
  @Override
  public int getNorthVisualPosition(int pos, Rectangle allocate,
      Position.Bias bias, int[] direction, int curPos) {
    // Entering from above always starts in the first child view.
    BaseView topCell = getView(0);
    if (topCell != null) {
      childAlloc.x = allocate.x + topCell.getOffset(0);
      childAlloc.y = allocate.y + topCell.getOffset(1);
      childAlloc.width = topCell.getSpan(0);
      childAlloc.height = topCell.getSpan(1);
      return topCell.getNorthVisualPosition(pos, childAlloc, bias, direction, curPos); 
    }
    return Integer.MIN_VALUE;
  }
  
  @Override
  public int getSouthVisualPosition(int pos, Rectangle allocate,
      Position.Bias bias, int[] direction, int curPos) {
    // A one-character last child element that follows a block element is returned at once as the
    // bottom target, without the layout-data test used in getNextVisualPosition. Otherwise the
    // last child view handles the move.
    BaseView bottomCell = null;
    Element element = getElement();
    
    if (element.getChildCount() > 1) {
      Element lastCellElem = element.getChild(element.getChildCount() - 1);
      if ((lastCellElem.getEnd() - lastCellElem.getStart() == 1)) {
        Element floatElement = element.getChild(element.getChildCount() - 2);
        if (ViewUtil.isType(floatElement, ViewUtil.BLOCK_TYPE)) {
          direction[0] = lastCellElem.getStart();
          return direction[0];
        }
      }
    }

    if (getViewCount() > 0) {
      bottomCell = getView(getViewCount() - 1);
    }
    
    if (bottomCell != null) {
      childAlloc.x = allocate.x + bottomCell.getOffset(0);
      childAlloc.y = allocate.y + bottomCell.getOffset(1);
      childAlloc.width = bottomCell.getSpan(0);
      childAlloc.height = bottomCell.getSpan(1);
      return bottomCell.getSouthVisualPosition(pos, childAlloc, bias, direction, curPos);  
    }
    return Integer.MIN_VALUE;
  }
  
  @Override
  public Attributes getCaretBounds(int start, int end, int startinset, Attributes startSpacing) {
    // For a float position, the cell view containing start is asked with inset 0. Otherwise the
    // child at start gets the inset plus getFloatHeight(col - 1). In both cases end is shifted by
    // the child's vertical offset, and the passed startSpacing object is what gets returned.
    if (isFloatPosition(start)) {
      // float cell
      BaseView cell = findFloatView(start);
      if (cell!=null) {
        cell.getCaretBounds(start, end + cell.getOffset(yAxis), 0, startSpacing);
      }
    } else {
      int col = getViewIndexAt(start);
      if (col >= 0) { // if valid pos
        BaseView child = getView(col);
        child.getCaretBounds(start, end + child.getOffset(yAxis), startinset + getFloatHeight(col - 1), startSpacing);
      }
    }
    return startSpacing;
  }
  
  /**
   * Counts views rather than pixels. col is clamped to the last view index, and each
   * TableLayoutView counts as its number of child views. For example, col 2 over a paragraph, a
   * table with 3 views and a paragraph gives 3 - 1 + 3 = 5. A negative col gives 0.
   */
  public int getFloatHeight(int col) {
    if (col < 0) {
      return 0;
    }
    
    int max = Math.min(getViewCount() - 1, col);
    int count = max + 1;
    for (int i = 0; i <= max; i++) {
      BaseView child = getView(i);
      
      if (child instanceof TableLayoutView) {
        count = count - 1 + child.getViewCount();
      }
    }
    return count;
  }
  
  protected int[] getCellRowOffsets(int pos, int x) {
    // Looks up the block child at pos. A non-floating block is matched to a TableLayoutView among
    // this view's own views, and a floating one to the containing cellViews entry. The view found
    // is then asked with x moved by its horizontal offset.
    Element element = ViewUtil.findChild(getElement(), pos, ViewUtil.BLOCK_TYPE);
    
    if (element != null) {
      TableLayoutView view = null;
      if (ModelUtil.getFloatProperty(element.getAttributes()) == null) {
        BaseView cellView = findLeafFloatView(pos);
        view = (TableLayoutView) cellView;

      } else {
        view = (TableLayoutView) findFloatView(pos);
      }

      if (view != null) {
        // let TableLayoutView to get row offset
        return view.getCellRowOffsets(pos, x + view.getOffset(xAxis));
      }
    }
    return null;
  }
  
  protected int[] getCellSpanOffsets(int offset, int width) {
	// Same lookup as getCellRowOffsets, but width is passed through without any offset adjustment.
	Element element = ViewUtil.findChild(getElement(), offset, ViewUtil.BLOCK_TYPE);

	if (element != null) {
	  TableLayoutView view = null;
	  if (ModelUtil.getFloatProperty(element.getAttributes()) == null) {
	    BaseView cellView = findLeafFloatView(offset);
	    view = (TableLayoutView) cellView;
	  } else {
	    view = (TableLayoutView) findFloatView(offset);
	  }
	
	  if (view != null) {
	    return view.getCellSpanOffsets(offset, width);
	  }
	}
	return null;
  }
  
  protected int[] getFloatSpan(int offset) {
	// Same lookup again, returning the matched table view's row heights for offset, or null when
	// no block or view matches.
	Element element = ViewUtil.findChild(getElement(), offset, ViewUtil.BLOCK_TYPE);
	if (element != null) {
	  BaseView cellView = null;
	  TableLayoutView view = null;
	  if (ModelUtil.getFloatProperty(element.getAttributes()) == null) {
      cellView = findLeafFloatView(offset);
      view = (TableLayoutView) cellView;
	  } else {
      view = (TableLayoutView) findFloatView(offset);
	  }
	
	  if (view != null) {
	    return view.getRowHeights(offset);
	  }
	}
	return null;
  }
  
  @Override
  protected HitInfo viewToModelPosition(float mx, float my,
      Shape allocation, Position.Bias[] biasReturn) {
    // fix the y offset appended at here
	my -= this.yOffset;

    // Cell views are tested first with their own allocations. Otherwise, a TableLayoutView under
    // the point gets the whole bounds, any other view yields an element hit on this cell's
    // element, and empty space gives null.
    Rectangle bounds = allocation instanceof Rectangle ? ((Rectangle) allocation)
    : allocation.getBounds();
    if (cellViews != null) {
      BaseView cell = null;
      for (int i = 0; i < cellViews.length; i++) {
        cell = cellViews[i];

        childAlloc.x = bounds.x + cell.getOffset(0);
        childAlloc.y = bounds.y + cell.getOffset(1);
        childAlloc.width = cell.getSpan(0);
        childAlloc.height = cell.getSpan(1);

        if (childAlloc.contains(mx, my)) {
          return cell.viewToModelPosition(mx, my, childAlloc, biasReturn);
        }
      }
    }

    BaseView cell = getViewAtPoint((int) mx, (int) my, bounds);
    if (cell != null) {
      if (cell instanceof TableLayoutView)
        return cell.viewToModelPosition(mx, my, bounds, biasReturn);
      else
        return new HitInfo(getElement(), HitInfo.ELEMENT_HIT);
    }
    
    return null;
  }
  
  @Override
  protected int hitTest(float mx, float my, Shape allocation){
    my -= this.yOffset;
    
    // Same routing as viewToModelPosition. TableLayoutView and ColumnLayout children answer
    // themselves, any other child gives 0, and a point over no child gives -1.
    Rectangle bounds = allocation instanceof Rectangle ? ((Rectangle) allocation)
        : allocation.getBounds();
        if (cellViews!=null) {
          BaseView cell = null;
          for (int i = 0; i < cellViews.length; i++) {
            cell = cellViews[i];

            childAlloc.x = bounds.x + cell.getOffset(0);
            childAlloc.y = bounds.y + cell.getOffset(1);
            childAlloc.width = cell.getSpan(0);
            childAlloc.height = cell.getSpan(1);

            if (childAlloc.contains(mx, my)) {
              return cell.hitTest(mx, my, childAlloc);
            }
          }
        }

    BaseView cell = getViewAtPoint((int)mx, (int)my, bounds);
    if (cell!=null) {
      if (cell instanceof TableLayoutView) {
        return cell.hitTest(mx, my, bounds);
      }
      if (cell instanceof ColumnLayout) {
        return cell.hitTest(mx, my, bounds);
      }
      return 0;
    }

    return -1;
  }
  
  @Override
  public int getOffsetAtX(int offset) {
    // The child at offset supplies the x value; -1 means no child holds the offset.
    int index = getViewIndexAt(offset);
    if (index>=0) {
      BaseView cellView = getView(index);
      return cellView.getOffsetAtX(offset);
    }
    return -1;
  }
  
  @Override
  protected boolean containsOffset(int offset) {
    // The end offset counts as inside only when the last view is a TableLayoutView. With start 10
    // and end 20, offset 20 is contained in that case and excluded otherwise.
    if (getView(getViewCount()-1) instanceof TableLayoutView)
      return offset>=getStartOffset() && offset<=getEndOffset();
    return offset>=getStartOffset() && offset<getEndOffset();
  }
}
