/*
 * Lays out a section's text area as a row of column boxes. The first constructor sizes the area
 * from the section's margins and a vertical start and end. The second stacks a continuation area
 * directly below a parent layout and shares the parent's bottom limit. Both constructors then call
 * createColumns, which adds one Column child per section column. The widths come either from an
 * even split or from the context's explicit width and spacing pairs. getEnd and getOffsets read
 * their results back from those children.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.view5.SectionContext;

import java.awt.Rectangle;

public class ColumnLayout extends BaseLayout {

	private SectionContext context = null;
	private ColumnLayout parent = null;

	/**
	 * Bottom edge of the area, set only by the first constructor and by copy; getBottomLimit reads
	 * it only when there is no parent.
	 */
	private int cachedEnd = 0;

	/**
	 * Create a ColumnLayout using the contents' context
	 */
	public ColumnLayout(SectionContext context, int start, int end) {
		super();

		this.context = context;

		x = context.getLeftMargin();
		// A start above the top margin is pushed down to it: with a top margin of 1440 and a start
		// of 500, y becomes 1440.
		y = Math.max(context.getTopMargin(), start);
		width = context.getWidth() - context.getLeftMargin() - context.getRightMargin();
		// The bottom ends up at the smaller of end and page height minus bottom margin. Example
		// with height 15840 and bottom margin 1440: end 10000 gives max(1440, 5840), so the bottom
		// is 10000; end 15000 gives max(1440, 840), so the bottom is 14400.
		height = (context.getHeight() - y - Math.max(context.getBottomMargin(), context.getHeight() - end));
		cachedEnd = y + height;
		// Must come after height is set, because columnSize uses height for each column's vertical
		// size.
		createColumns(context);
	}

	/**
	 * Create a ColumnLayout using the contents' context
	 */
	public ColumnLayout(SectionContext context, ColumnLayout parent) {
		super();

		this.context = context;
		this.parent = parent;

		x = context.getLeftMargin();
		// Continues where the parent stops and fills down to the shared bottom limit. Example:
		// parent y 1440, height 3000 and limit 14400 give y 4440 and height 9960.
		y = parent.y + parent.height;
		width = context.getWidth() - context.getLeftMargin() - context.getRightMargin();
		height = (parent.getBottomLimit() - parent.y - parent.height);
		createColumns(context);
	}

	private ColumnLayout() {
	}

	/** Copies this layout and recreates its columns */
	public ColumnLayout copy() {
		// The private constructor skips the margin arithmetic, and the fields are copied as they
		// are. createColumns then adds new empty Column children, so nothing placed in the
		// original's columns carries over.
		ColumnLayout c = new ColumnLayout();
		c.context = context;
		c.parent = parent;
		c.cachedEnd = cachedEnd;
		c.x = x;
		c.y = y;
		c.width = width;
		c.height = height;

		c.createColumns(c.context);

		return c;
	}

	/**
	 * Create columns. Also used by copy.
	 */
	private void createColumns(SectionContext context) {
		// Column x is relative to this layout, which is why getOffsets adds x. Each column starts
		// at y 0 and is as tall as the layout.
		for (int i = 0, length = context.getColumnCount(); i < length; ++i) {
			int width = columnSize(context, 0, i);
			int x = columnOffset(context, 0, i);
			int y = columnOffset(context, 1, i);

			Column cl = new Column();
			cl.x = x;
			cl.y = y;
			cl.width = width;
			cl.height = columnSize(context, 1, i);
			addChild(cl);
		}
	}

	public SectionContext getContext() {
		return context;
	}

	/** Bottom of the column area, taken from the parent if there is one */
	public int getBottomLimit() {
		// Walks up the parent chain, so every continuation reports the first layout's cachedEnd.
		if (parent != null) {
			return parent.getBottomLimit();
		} else {
			return cachedEnd;
		}
	}

	/**
	 * Returns the number of columns of the context.
	 */
	public int getElementCount() {
		return context.getColumnCount();
	}

	@Override
	protected Rectangle computeBounds(Rectangle bounds) {
		int xOffset = getPosition(0);
		int yOffset = getPosition(1);
		int xSize = getSize(0);
		int ySize = getSize(1);

		Layout layout;
		// Finds the nearest enclosing LayoutContext. When one exists, the bounds span horizontally
		// from 0 across that context's whole width, replacing this layout's own x extent.
		for (layout = this; !(layout instanceof LayoutContext) && layout != null; layout = layout.getParent())
			;
		if (layout != null) {
			xOffset = 0;
			xSize = layout.getSize(0);
		}
		return mergeBounds(xOffset, yOffset, xSize, ySize, bounds);
	}

	private int columnOffset(SectionContext context, int axis, int i) {
		// Axis 0 is horizontal; on the other axis every column starts at 0.
		if (axis == 0) {
			if ((context.getColumnWidths() == null) || (context.getColumnWidths().length == 0)) {
				// Even split: the usable width minus the gaps between columns, divided by the
				// count using integer division. Example: width 12240, margins 1800 each, spacing
				// 720 and 2 columns give (8640 - 720) / 2 = 3960, so column 1 starts at (3960 +
				// 720) * 1 = 4680. This method is only called from createColumns, where the count
				// is at least 1.
				int avgWidth = (context.getWidth() - context.getLeftMargin() - context.getRightMargin() - (context.getColumnSpacing() * (context
						.getColumnCount() - 1))) / context.getColumnCount();
				int xOffset = (avgWidth + context.getColumnSpacing()) * i;
				return xOffset;
			} else {
				int xOffset = 0;
				// getColumnWidths holds a pair per column: its width, then the space after it. The
				// offset is the sum of all earlier pairs, so [4000, 500, 4140, 0] puts column 1 at
				// 4500.
				for (int j = 0; j < i; ++j) {
					xOffset += context.getColumnWidths()[j * 2];
					xOffset += context.getColumnWidths()[(j * 2) + 1];
				}
				return xOffset;
			}
		} else {
			return 0;
		}
	}

	private int columnSize(SectionContext context, int axis, int i) {
		if (axis == 0) {
			if ((context.getColumnWidths() == null) || (context.getColumnWidths().length == 0)) {
				int avgWidth = (context.getWidth() - context.getLeftMargin() - context.getRightMargin() - (context.getColumnSpacing() * (context
						.getColumnCount() - 1)))
						/ context.getColumnCount();
				return avgWidth;
			} else {
				// The width half of column i's pair, without its spacing.
				return context.getColumnWidths()[i * 2];
			}
		} else {
			return height;
		}
	}

	@Override
	public int getEnd() {
		// Takes the largest end among the columns; with no children the result stays -1.
		int maxOffset = -1;
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			Layout layout = getChild(i);
			int v = layout.getEnd();
			maxOffset = Math.max(maxOffset, v);
		}

		return maxOffset;
	}

	/**
	 * Get a table whose content is each column's start offset and end offset.
	 */
	public int[][] getOffsets() {
		// Row 0 holds each column's left edge and row 1 its right edge, both in this layout's
		// coordinate space. Example: x 1800 with a column at offset 4680 and width 3960 gives 6480
		// and 10440.
		int[][] offsets = new int[2][];
		offsets[0] = new int[getChildCount()];
		offsets[1] = new int[getChildCount()];
		for (int i = 0; i < getChildCount(); ++i) {
			Layout child = getChild(i);
			offsets[0][i] = x + child.getOffset(0);
			offsets[1][i] = x + child.getOffset(0) + child.getSize(0);
		}
		return offsets;
	}
}
