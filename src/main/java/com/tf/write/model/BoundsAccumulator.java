package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Accumulates the union of the areas painted for a highlight.
 */
class BoundsAccumulator extends HighlightInfo {

	int minX , minY;
	int width, height;
	final SpellCheckHighlighter owner2;

	BoundsAccumulator(SpellCheckHighlighter dsch) {
		super(dsch);
		owner2 = dsch;
	}
	/**
	 * @param area Shape	the Area or Rectangle which representing drawing area.
	 */
	void addBounds(Shape area) {
		if (area == null)
			return ;
		Rectangle r;
		if (area instanceof Rectangle) 
			r = (Rectangle) area;
		else 
			r = area.getBounds();
		
		// An empty current box, meaning zero width or height, is replaced outright rather than
		// merged.
		if (width == 0|| height == 0) {
			minX = r.x;
			minY = r.y;
			width = r.width;
			height = r.height;
			return ;
		}
		// Right and bottom edges are unioned and the size is then recomputed. For box (10,10,20,5)
		// plus (5,12,10,10): right 30, bottom 22, origin (5,10), giving width 25 and height 12.
		int x1 = minX + width;
		int y1 = minY + height;
		int x2 = r.x + r.width;
		int y2 = r.y + r.height;
		height = Math.max(y1, y2);
		width = Math.max(x1, x2);
		minY = Math.min(minY, r.y);
		minX = Math.min(minX, r.x);
		width -= minX;
		height -= minY;
	}
	/**
	 * @param g Graphics
	 * @param start int
	 * @param end int
	 * @param area Shape
	 * @param target ActionTarget
	 * @param tabExpander TextView
	 */
	void paintRange(Graphics g, int start, int end, Shape area, ActionTarget target, TextView tabExpander) {
		int viewStart = getStart();
		int viewEnd = getEnd();
		// Only the overlap of the requested range with this view's range is laid out.
		int from = Math.max(viewStart, start);
		int to = Math.min(viewEnd, end);
		// info must be a TextDecorationPainter or the cast fails; the shape it lays out is added
		// to the bounds.
		Object view = info;
		Shape s = ((TextDecorationPainter) view).layout(g, from, to, area, target, tabExpander);
		addBounds(s);
	}
}
