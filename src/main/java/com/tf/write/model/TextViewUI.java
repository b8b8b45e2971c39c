/*
 * Abstract Swing UI delegate for the text views. Beyond ComponentUI it declares mapping between
 * model offsets and screen geometry, hit testing, line and span queries, visual caret movement,
 * and repainting or replacing ranges, each taking an ActionTarget where it needs the component.
 * Only getToolTipText has a body here, so subclasses supply all layout behaviour.
 */
package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.plaf.ComponentUI;
import javax.swing.text.Position;

/**
 * This class is extended by UIs that support the active
 * text model.
 */

public abstract class TextViewUI extends ComponentUI {

	/**
	 * Direction codes; NO_DIRECTION is -1, outside the 0 to 5 range of the real directions.
	 */
	public static final int NO_DIRECTION = -1;
	public static final int WEST = 0;
	public static final int EAST = 1;
	public static final int NORTH = 2;
	public static final int SOUTH = 3;
	public static final int NEXT = 4;
	public static final int PREVIOUS = 5;
	
	/**
	 * Only modelToView, modelToRect, modelToViewAt and getNextPosition declare DocumentException,
	 * so callers must handle it for just these four.
	 */
	public abstract Rectangle modelToView(ActionTarget target, int pos) throws DocumentException;
	
	public abstract Rectangle modelToRect(ActionTarget target, int pos) throws DocumentException;
	
	public abstract Rectangle modelToViewAt(ActionTarget target, int pos, Position.Bias b) 
	throws DocumentException;
	
	public abstract int viewToModel(ActionTarget target, Point pt);

	public abstract Rectangle modelToLine(ActionTarget target, int offset);
	
	public abstract int viewToModelPosition(ActionTarget target, Point pt);
	
	public abstract int getViewCount();
	
	public abstract Element getRootElement();
	
	public abstract int getFirstRow();
	
	public abstract int getLineCount();
	
	public abstract int getDefaultLeading();
	
	public abstract int getLeadingMargin();
	
	public abstract int getSpanHeight(int start);
	
	public abstract int getSpanWidth(int start);

	public abstract float getRatio(boolean worst);
	
	/**
	 * The Position.Bias arrays here and in hitTest, findRange and the visual index methods follow
	 * the Swing pattern of an array through which a method can hand back a bias beside its return
	 * value.
	 */
	public abstract int viewToModelWithBias(ActionTarget target, Point pt, Position.Bias[] ret, int curPos);
	
	public abstract HitInfo hitTest(ActionTarget target, Point pt, Position.Bias[] ret);
	
	public abstract int getHitMode(ActionTarget target, Point pt);
	
	public abstract RangeHitResult findRange(Point pt, Position.Bias[] ret);

	public abstract void refreshHover(Point pt);

	public abstract void scrollToPoint(Point target);
	
	public abstract boolean isCaretAnchored();

	public abstract boolean isMultiColumn();
	
	public abstract int getSpanStart(int index);
	
	public abstract int getSpanEnd(int index);
	
	public abstract int getNextVisualIndex(int row, Position.Bias direction, Position.Bias updateTo[], boolean force);
	
	public abstract int getPreviousVisualIndex(int row, Position.Bias direction, Position.Bias updateTo[], boolean force);
	
	public abstract int getLineEnd(int loc);
	
	public abstract Rectangle getBoundsForRange(int start, int target);

	public abstract int getNextPosition(ActionTarget target, int visualPosition, Position.Bias b, 
			int direction, Position.Bias biasRet[], int center) throws DocumentException;

	public abstract void repaintRange(ActionTarget target, int startPos, int endPos);

	public abstract void replaceRange(ActionTarget target, int start, int end, Position.Bias startBias, Position.Bias endBias);
	
	public abstract RowInfo getRowInfo(ActionTarget target);
	
	public abstract LayoutView getLayoutView(ActionTarget target);
	
	/**
	 * Returns null by default, which Swing treats as no tooltip; subclasses override it to show
	 * one.
	 */
	public String getToolTipText(ActionTarget target, Point pt){
		return null;
	}
}
