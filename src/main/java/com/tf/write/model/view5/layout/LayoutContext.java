/*
 * Records what has been laid out in one section region: floating shapes, extra shapes, paragraph
 * boxes, occupied rectangles and line layouts, plus header and footer layouts. A single lastIndex
 * makes elements, rectangles and indexed line layouts arrive in strictly increasing index order.
 * createBounds merges all of these into an OccupiedBounds of space that text must avoid. Several
 * single-slot caches (pending, second pending, queued, deferred) carry elements between layout
 * steps; the take methods read and clear one field each. syncWith updates this context against
 * another one list by list.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.view5.format.CellFormat;
import com.tf.write.model.view5.format.OccupiedBounds;
import com.tf.write.model.view5.SectionContext;
import com.tf.write.model.view5.ViewState;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;

public class LayoutContext extends BaseLayout {

	/** The arrays for each layout */
	protected ArrayList elements = null;
	/**
	 * Replaced by matching id and appended otherwise; not bound by lastIndex.
	 */
	protected ArrayList extraElements = null;
	/**
	 * ChildEntry values pairing a ParagraphLayout with its index; added without any order check.
	 */
	protected ArrayList boxes = null;
	/**
	 * RectangleEntry values keyed by index; looked up by exact index in getRectangle.
	 */
	protected ArrayList rectangles = null;
	protected ArrayList lineLayouts = null;

	/** The margins of the layout */
	public int leftMargin = 0;
	public int topMargin = 0;
	public int rightMargin = 0;
	public int bottomMargin = 0;

	/** Content information */
	protected int lastIndex = -1;
	protected HeaderFooterLayout headerLine = null;
	protected HeaderFooterLayout footerLine = null;
	protected SectionContext context;
	protected int index;
	protected boolean end = false;

	/** Transient state used while laying out */
	public transient Column currentColumn;
	public transient int currentColumnIndex;
	public transient int currentOffset;
	public transient int currentX;

	public LayoutContext(SectionContext context, int index, boolean end) {
		super();
		this.context = context;

		this.index = index;
		this.end = end;
	}

	public boolean isFixed() {
		return false;
	}

	public boolean isEnd() {
		return end;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Bottom edge of the header layout, or 0 when there is none.
	 */
	public int getHeaderHeight() {
		if (headerLine == null) {
			return 0;
		} else {
			return headerLine.y + headerLine.height;
		}
	}

	/**
	 * Without a footer layout, this is where the bottom margin begins.
	 */
	public int getFooterTop() {
		if (footerLine == null) {
			return context.getHeight() - context.getBottomMargin();
		} else {
			return footerLine.y;
		}
	}

	@Override
	public int getStart() {
		// Uses only the first box and the first line layout, relying on each list being in
		// ascending position order.
		int v = super.getStart();

		if (boxes != null && boxes.size() > 0) {
			ParagraphLayout layout = ((ChildEntry) boxes.get(0)).layout;
			v = Math.min(v, layout.getStart());
		}
		if (lineLayouts != null && lineLayouts.size() > 0) {
			v = Math.min(v, ((LineLayout) lineLayouts.get(0)).getStart());
		}

		return v;
	}

	@Override
	public int getEnd() {
		int v = super.getEnd();

		// Assumes the last box and the last line layout hold the highest end of their lists.
		if (boxes != null && boxes.size() > 0) {
			ParagraphLayout layout = ((ChildEntry) boxes.get(boxes.size() - 1)).layout;
			int e = layout.getEnd();
			v = Math.max(v, e);
		}
		if (lineLayouts != null && lineLayouts.size() > 0) {
			v = Math.max(v, ((LineLayout) lineLayouts.get(lineLayouts.size() - 1)).getEnd());
		}
		return v;
	}

	/**
	 * @return a new copy of this context
	 */
	public LayoutContext copy() {
		// copyInto copies these lists shallowly: it carries lastIndex, elements, extra elements,
		// rectangles, line layouts, header, footer and index. Boxes, formats and the pending,
		// queued, deferred and registered state start empty in the copy, and an empty list stays
		// null there.
		LayoutContext fc = new LayoutContext(context, index, end);
		return copyInto(fc);
	}

	protected LayoutContext copyInto(LayoutContext fc) {
		fc.lastIndex = this.lastIndex;
		if (elements != null && elements.size() > 0) {
			fc.elements = new ArrayList(elements.size());
			fc.elements.addAll(elements);
		}
		if (extraElements != null && extraElements.size() > 0) {
			fc.extraElements = new ArrayList(extraElements.size());
			fc.extraElements.addAll(extraElements);
		}
		if (rectangles != null && rectangles.size() > 0) {
			fc.rectangles = new ArrayList(rectangles.size());
			fc.rectangles.addAll(rectangles);
		}
		if (lineLayouts != null && lineLayouts.size() > 0) {
			fc.lineLayouts = new ArrayList(lineLayouts.size());
			fc.lineLayouts.addAll(lineLayouts);
		}
		fc.headerLine = this.headerLine;
		fc.footerLine = this.footerLine;
		fc.index = index;
		return fc;
	}

	/**
	 * Replace the element
	 */
	public boolean replaceElement(FloatingShape rect, int index) {
		// Only allowed for an index already reached. The index does not locate the entry; the
		// first element with the same id is replaced, and false is returned when none matches.
		if (elements == null) {
			return false;
		}

		if (rect == null) {
			return false;
		}
		if (index > lastIndex) {
			return false;
		}
		int type = rect.getId();
		FloatingShape existing = null;
		for (int i = 0; i < elements.size(); ++i) {
			existing = (FloatingShape) elements.get(i);
			if (existing != null && existing.getId() == type) {
				elements.set(i, rect);
				return true;
			}
		} 
		return false;
	}

	/**
	 * Add the element
	 */
	public boolean addElement(FloatingShape rect, int index) {
		// Index must exceed lastIndex: with lastIndex 3, index 3 is rejected and index 4 is
		// accepted. The list is created even when the add is refused.
		if (elements == null) {
			elements = new ArrayList(2);
		}
		if (index > lastIndex) {
			appendElement(rect);
			lastIndex = index;
			return true;
		}
		return false;
	}

	/**
	 * Append the element to array of elements
	 */
	private void appendElement(FloatingShape e) {
		elements.add(e);
	}

	/**
	 * Add the extra element
	 */
	public boolean addExtraElement(FloatingShape rect, int index) {
		if (extraElements == null) {
			extraElements = new ArrayList(2);
		}
		// The index argument is not used: an entry with the same id is overwritten, otherwise rect
		// is appended, so this always returns true. A null rect throws NullPointerException here.
		int type = rect.getId();
		FloatingShape existing = null;
		for (int i = 0; i < extraElements.size(); ++i) {
			existing = (FloatingShape) extraElements.get(i);
			if (existing != null && existing.getId() == type) {
				extraElements.set(i, rect);
				return true;
			}
		} 
		extraElements.add(rect);
		return true;
	}

	/**
	 * Add the rectangle
	 */
	public boolean addRectangle(Rectangle rect, int index) {
		if (rectangles == null) {
			rectangles = new ArrayList(2);
		}
		// Same strict ordering rule as addElement.
		if (index > lastIndex) {
			rectangles.add(new RectangleEntry(this, rect, index));
			lastIndex = index;
			return true;
		}
		return false;
	}

	/**
	 * Add the box
	 */
	public void addBox(ParagraphLayout b, int index) {
		if (boxes == null) {
			boxes = new ArrayList(2);
		}
		// No index check and no change to lastIndex, so duplicate or out-of-order indexes are
		// kept.
		boxes.add(new ChildEntry(b, index));
	}

	/**
	 * Add the line layout
	 */
	public void addLineLayout(LineLayout l, int index) {
		if (lineLayouts == null) {
			lineLayouts = new ArrayList(2);
		}
		// Index -1 skips the order check but also sets lastIndex back to -1. For example, with
		// lastIndex 7, addLineLayout(l, -1) followed by addElement(shape, 2) succeeds.
		if (index == -1 || index > lastIndex) {
			lineLayouts.add(l);
			lastIndex = index;
		}
	}

	/** Get the elements array */
	public ArrayList getElements() {
		// return copy of the list
		if (elements == null || elements.size() == 0) {
			// Returns null rather than an empty list. Callers get a new list, so changing it
			// leaves this context's list as it was.
			return null;
		}
		return new ArrayList(elements);
	}

	/** Get the extra elements array */
	public ArrayList getExtraElements() {
		// return copy of the list
		if (extraElements == null || extraElements.size() == 0) {
			return null;
		}
		return new ArrayList(extraElements);
	}

	/** Get the box array */
	public Layout[] getBoxArray() {
		if (boxes == null || boxes.size() == 0) {
			return null;
		}

		Layout[] layouts = new Layout[boxes.size()];
		for (int i = 0; i < boxes.size(); ++i) {
			// Unwraps each ChildEntry so callers get bare layouts, in insertion order.
			layouts[i] = ((ChildEntry) boxes.get(i)).layout;
		}
		return layouts;
	}

	/** Get the line layout array */
	public Layout[] getLineLayoutArray() {
		if (lineLayouts == null || lineLayouts.size() == 0) {
			return null;
		}
		Layout[] layouts = new Layout[lineLayouts.size()];
		lineLayouts.toArray(layouts);
		return layouts;
	}

	/** Does it have any rectangle or element? */
	public boolean hasContent() {
		// Boxes, line layouts and extra elements do not count as content here.
		return ((elements != null && elements.size() > 0) || (rectangles != null && rectangles.size() > 0));
	}

	/** Returns the last index that was added */
	public int getLastIndex() {
		return lastIndex;
	}

	/** Returns the absolute bounds occupied by this layout context */
	public OccupiedBounds createBounds() {
		OccupiedBounds bounds = new OccupiedBounds();

		if (elements != null) {
			for (int i = 0; i < elements.size(); ++i) {
				FloatingShape elt = (FloatingShape) elements.get(i);
				// Null slots in elements are skipped; addLayoutBounds has no such check for header
				// and footer shapes.
				if (elt == null) {
					continue;
				}
				// Floating shapes go through the wrap rules, while rectangles and line layouts are
				// added as their plain areas.
				addWrapBounds(elt, context.getWidth(), bounds);
			}
		}

		if (rectangles != null) {
			for (int i = 0; i < rectangles.size(); ++i) {
				bounds.add(new Area(((RectangleEntry) rectangles.get(i)).rectangle));
			}
		}

		if (lineLayouts != null) {
			for (int i = 0; i < lineLayouts.size(); ++i) {
				bounds.add(new Area(((LineLayout) lineLayouts.get(i)).getBounds()));
			}
		}

		if (headerLine != null) {
			addLayoutBounds(headerLine, context.getWidth(), bounds);
		}
		if (footerLine != null) {
			addLayoutBounds(footerLine, context.getWidth(), bounds);
		}

		return bounds;
	}

	/** How far text keeps from the sides of a shape it wraps around (VML's default, 9 points). */
	public static final int WRAP_DISTANCE = 180;

	/**
	 * Adds what a floating shape keeps text from: a square (6) or tight (1) wrapped shape its
	 * bounding box and the wrap distance at its sides, a top and bottom (2) wrapped one the whole
	 * width of the page beside it; one behind (3) or in front of (4) the text nothing.
	 */
	private static void addWrapBounds(FloatingShape shape, int pageWidth, OccupiedBounds bounds) {
		Area a = shape.getArea();
		int wrapType = shape.getWrapType();
		// A shape with no area adds nothing. Any wrap type other than 2, 3 or 4 takes the square
		// branch below, not just 6 and 1.
		if (a == null || wrapType == 3 || wrapType == 4) {
			return;
		}
		Rectangle r = a.getBounds();
		if (wrapType == 2) {
			// The band stretches to the shape's right edge when that passes the page width: x
			// 11000 and width 2000 on a 12240 page give a width of 13000.
			bounds.add(new Rectangle(0, r.y, Math.max(pageWidth, r.x + r.width), r.height));
		} else {
			// Example: x 2000 and width 1000 become x 1820 and width 1360.
			bounds.add(new Rectangle(r.x - WRAP_DISTANCE, r.y, r.width + 2 * WRAP_DISTANCE, r.height));
		}
	}

	/**
	 * Adds the bounds occupied by a header or footer layout.
	 */
	private static void addLayoutBounds(HeaderFooterLayout line, int pageWidth, OccupiedBounds bounds) {
		Rectangle[] rs = line.getRectangles();
		if (rs != null) {
			for (int i = 0; i < rs.length; ++i) {
				bounds.add(new Area(rs[i]));
			}
		}

		FloatingShape[] fs = line.getFloatingShapes();
		if (fs != null) {
			for (int i = 0; i < fs.length; ++i) {
				// Entries of this array are not checked for null.
				addWrapBounds(fs[i], pageWidth, bounds);
			}
		}
		LineLayout[] ls = line.getLineLayouts();
		if (ls != null) {
			for (int i = 0; i < ls.length; ++i) {
				bounds.add(new Area(ls[i].getBounds()));
			}
		}
	}

	public int getRectangleHeight(int index) {
		Rectangle rect = getRectangle(index);
		// Returns -1 when no rectangle was added at exactly that index.
		return rect != null ? rect.height : -1;
	}

	public Rectangle getRectangle(int index) {
		if (rectangles == null) {
			return null;
		}
		for (int i = 0; i < rectangles.size(); ++i) {
			RectangleEntry entry = (RectangleEntry) rectangles.get(i);
			if (entry.index == index) {
				return entry.rectangle;
			}
		}
		return null;
	}

	public boolean hasBox(int index) {
		if (boxes == null) {
			return false;
		}
		for (int i = 0; i < boxes.size(); ++i) {
			ChildEntry entry = (ChildEntry) boxes.get(i);
			// Matches the exact index passed to addBox, unlike findBox, which tests a position
			// range.
			if (entry.index == index) {
				return true;
			}
		}
		return false;
	}

	public Layout findBox(int index) {
		if (boxes == null) {
			return null;
		}
		for (int i = 0; i < boxes.size(); ++i) {
			Layout box = ((ChildEntry) boxes.get(i)).layout;
			// The range is half-open: a box with start 10 and end 20 contains 10 through 19, but
			// not 20.
			if (box.getStart() <= index && box.getEnd() > index) {
				return box;
			}
		}
		return null;
	}

	/*
	 * Methods saving other information needed for managing flow
	 */

	// cached information for layout
	private Element[] pendingElements = null;
	private int pendingIndex = -1;
	private CellFormat pendingFormat = null;

	public void clearPending() {
		// Resets the index to -1, the same value it has before anything is set.
		pendingElements = null;
		pendingIndex = -1;
		pendingFormat = null;
	}

	public void setPending(Element[] elements, int index, CellFormat format) {
		pendingElements = elements;
		pendingIndex = index;
		pendingFormat = format;
	}

	public Element[] getPendingElements() {
		return pendingElements;
	}

	public int getPendingIndex() {
		return pendingIndex;
	}

	public CellFormat getPendingFormat() {
		return pendingFormat;
	}

	// second cache
	private Element[] secondPendingElements = null;
	private int secondPendingIndex = -1;
	private CellFormat secondPendingFormat = null;

	public void clearSecondPending() {
		secondPendingElements = null;
		secondPendingIndex = -1;
		secondPendingFormat = null;
	}

	public void setSecondPending(Element[] elements, int index, CellFormat format) {
		secondPendingElements = elements;
		secondPendingIndex = index;
		secondPendingFormat = format;
	}

	public Element[] getSecondPendingElements() {
		return secondPendingElements;
	}

	public int getSecondPendingIndex() {
		return secondPendingIndex;
	}

	public CellFormat getSecondPendingFormat() {
		return secondPendingFormat;
	}

	private CellFormat format = null;

	public CellFormat getFormat() {
		return format;
	}

	public void setFormat(CellFormat format) {
		this.format = format;
	}

	// queued elements; the take methods clear what they return
	private Element[] queuedElements = null;
	private int queuedIndex = -1;
	private boolean queuedBreak = false;
	private CellFormat queuedFormat = null;

	public void queueElements(Element[] elements, int index, CellFormat format) {
		// Queues without a break flag.
		setQueue(elements, index, false, format);
	}

	public void setQueue(Element[] elements, int index, boolean br, CellFormat format) {
		queuedElements = elements;
		queuedIndex = index;
		queuedBreak = br;
		queuedFormat = format;
	}

	public boolean hasQueuedElements() {
		return queuedElements != null;
	}

	public Element[] takeQueuedElements() {
		// Each take method clears only its own field. After takeQueuedElements, hasQueuedElements
		// reports false even if the index and format have not been taken yet, so check first, then
		// take.
		Element[] ret = queuedElements;
		queuedElements = null;
		return ret;
	}

	public int takeQueuedIndex() {
		int ret = queuedIndex;
		queuedIndex = -1;
		return ret;
	}

	public CellFormat takeQueuedFormat() {
		CellFormat ret = queuedFormat;
		queuedFormat = null;
		return ret;
	}

	public boolean isQueuedBreak() {
		return queuedBreak;
	}

	public void clearQueue() {
		// Reuses the take methods to reset the fields; queuedBreak is reset only here and in
		// setQueue.
		takeQueuedElements();
		takeQueuedIndex();
		takeQueuedFormat();
		queuedBreak = false;
	}

	// deferred elements; the take methods clear what they return
	private Element[] deferredElements = null;
	private int deferredIndex = -1;
	private CellFormat deferredFormat = null;

	public void deferElements(Element[] elements, int index, CellFormat format) {
		// A second call replaces any deferred set that was not taken.
		deferredElements = elements;
		deferredIndex = index;
		deferredFormat = format;
	}

	public Element[] takeDeferredElements() {
		Element[] ret = deferredElements;
		deferredElements = null;
		return ret;
	}

	public boolean hasDeferredElements() {
		return deferredElements != null;
	}

	public int takeDeferredIndex() {
		int ret = deferredIndex;
		deferredIndex = -1;
		return ret;
	}

	public CellFormat takeDeferredFormat() {
		CellFormat ret = deferredFormat;
		deferredFormat = null;
		return ret;
	}

	/**
	 * Get the parent context information
	 */
	public SectionContext getContext() {
		return context;
	}

	@Override
	public int getContextWidth() {
		return context.getWidth();
	}

	@Override
	public int getContextHeight() {
		return context.getHeight();
	}

	public boolean hasContextFlag() {
		return context.hasFlag();
	}

	public int getContextTop() {
		return context.getTopMargin();
	}

	public int getContextRight() {
		return context.getRightMargin();
	}

	public int getContextBottom() {
		return context.getBottomMargin();
	}

	public int getContextLeft() {
		return context.getLeftMargin();
	}

	public int getContextValueH() {
		return context.getHeaderDistance();
	}

	public int getContextValueI() {
		return context.getFooterDistance();
	}

	/*
	 * Accessors for the header and footer layouts
	 */
	public HeaderFooterLayout getHeaderLine() {
		return headerLine;
	}

	public HeaderFooterLayout getFooterLine() {
		return footerLine;
	}

	public void setHeaderLine(HeaderFooterLayout headerLine) {
		this.headerLine = headerLine;
	}

	public void setFooterLine(HeaderFooterLayout footerLine) {
		this.footerLine = footerLine;
	}

	@Override
	protected void syncWith(Layout layout, Rectangle viewBounds, ViewState state) {
		// The argument must be a LayoutContext, or the cast throws ClassCastException. Rectangles
		// are not synced.
		LayoutContext other = (LayoutContext) layout;
		syncLayouts(headerLine, other.headerLine, viewBounds, state);
		syncLayouts(footerLine, other.footerLine, viewBounds, state);
		syncLists(elements, other.elements, viewBounds, state);
		syncLists(extraElements, other.extraElements, viewBounds, state);
		syncBoxes(boxes, other.boxes, viewBounds, state);
		syncLists(lineLayouts, other.lineLayouts, viewBounds, state);
	}

	/**
	 * Entries are paired by position, and the shared prefix is updated in place. The surplus on
	 * the longer side goes through computeBounds with viewBounds. Example: 3 of mine against 5 of
	 * the other's updates entries 0 to 2, then computes the other's entries 3 and 4.
	 */
	protected void syncBoxes(ArrayList myList, ArrayList otherList, Rectangle viewBounds, ViewState state) {
		int min = 0;
		int myLim = (myList == null) ? 0 : myList.size();
		int otherLim = (otherList == null) ? 0 : otherList.size();
		min = Math.min(myLim, otherLim);

		for (int i = 0; i < min; i++) {
			ParagraphLayout myLayout = ((ChildEntry) myList.get(i)).layout;
			ParagraphLayout otherLayout = ((ChildEntry) otherList.get(i)).layout;
			myLayout.updateLayout(otherLayout, viewBounds, state);
		}

		if (myLim == otherLim) {
			return;
		}

		if (myLim > otherLim) {
			for (int i = min; i < myLim; i++) {
				Layout layout = ((ChildEntry) myList.get(i)).layout;
				viewBounds = layout.computeBounds(viewBounds);
			}
		} else if (myLim < otherLim) {
			for (int i = min; i < otherLim; i++) {
				Layout layout = ((ChildEntry) otherList.get(i)).layout;
				viewBounds = layout.computeBounds(viewBounds);
			}
		}
	}

	@Override
	public void addChild(Layout layout) {
		// Trailing empty columns are trimmed before the layout is attached.
		removeEmptyColumns(layout);
		super.addChild(layout);
	}

	@Override
	public void insertChild(int index, Layout layout) {
		removeEmptyColumns(layout);
		super.insertChild(index, layout);
	}

	/**
	 * Removes the trailing empty columns of a column layout
	 */
	private void removeEmptyColumns(Layout layout) {
		if (layout instanceof ColumnLayout) {
			// Scans from the last column backward and stops at the first one with children,
			// leading content or trailing content. Empty columns before that one stay: [full,
			// empty, empty] becomes [full], while [empty, full, empty] becomes [empty, full].
			for (int i = layout.getChildCount() - 1; i >= 0; --i) {
				Column column = (Column) layout.getChild(i);
				if (column.getChildCount() != 0 || column.getLeadingContent() != null || column.getTrailingContent() != null) {
					break;
				}
				layout.removeChild(i);
			}
		}
	}

	private ArrayList registeredElements = null;

	public void registerElement(Element elt) {
		if (registeredElements == null) {
			registeredElements = new ArrayList(5);
		}
		// Duplicates, judged by equals, are ignored, so the first registration fixes an element's
		// position.
		if (!registeredElements.contains(elt)) {
			registeredElements.add(elt);
		}
	}

	public int indexOfElement(Element elt) {
		if (registeredElements == null) {
			return -1;
		}
		return registeredElements.indexOf(elt);
	}

	public Element getTopElement() {
		if (registeredElements == null) {
			return null;
		}
		// The list is only created in registerElement, which adds to it at once, so once it exists
		// it is never empty here.
		return (Element) registeredElements.get(registeredElements.size() - 1);
	}

	private CellFormat layoutFormat = null;

	public CellFormat getLayoutFormat() {
		return layoutFormat;
	}

	public void setLayoutFormat(CellFormat layoutFormat) {
		this.layoutFormat = layoutFormat;
	}
}
