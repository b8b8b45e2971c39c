/*
 * Lays out its children side by side and sends painting, hit testing, caret geometry and keyboard
 * navigation to whichever child applies. Methods locate that child either by model position,
 * through findChildIndex or getViewIndex, or by x coordinate, through getChildAt. They then write
 * the child's allocation into the inherited childBounds rectangle before delegating, so that
 * rectangle is shared, overwritten scratch state. Painting clips each child to the midpoints of
 * the gaps around it and can draw a column separator in each gap.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.Attributes;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.text.Position;

public class RowView extends CompositeView {

    public RowView(Layout layout, ElementOffsetProvider offsetProvider) {
        super(layout, offsetProvider);
    }
    
    @Override
    protected int getAxis() {
        // Axis 0 is the horizontal axis along which children are placed.
        return 0;
    }
  
    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(DrawContext dc, Shape allocation) {
        Rectangle rect;
        if (allocation instanceof Rectangle) {
            rect = (Rectangle) allocation;
        } else {
            rect = allocation.getBounds();
        }
              
        BaseView childView;
        int count = getViewCount();
        int xMax = -1;
        int xMin;

        // xMin starts at -1 for the first child and xMax is -1 for the last, so those outer sides
        // get no bound from the row.
        for (int i = 0; i < count; i++) {
	        
	        xMin = xMax;
	        childView = getView(i);
	
	        childBounds.x = rect.x + childView.getOffset(0);
	        childBounds.y = rect.y + childView.getOffset(1);
	        childBounds.width = childView.getSpan(0);
	        childBounds.height = childView.getSpan(1);
	
	        if (i < count - 1){
	            xMax = childBounds.x + childBounds.width;
	            // The clip edge is the middle of the gap to the next child. For example, a child
	            // at 0 with width 100 and a next child at 120 gives rect.x + 100 + 10 = rect.x +
	            // 110.
	            xMax += (getView(i + 1).getOffset(0) - childView.getOffset(0) - childView.getSpan(0)) / 2 ;
	        }
	        else {
	            xMax = -1;
	        }
	
	        // restoreState runs only when clipHorizontally succeeded, matching the state it
	        // pushed.
	        if (dc.clipHorizontally(xMin, xMax)) {
	            paintChild(dc, childBounds, i);
	            dc.restoreState();
	        }
        }
        Element paragraph = ViewUtil.findElement(getModelElement(), getStartOffset(),
                ViewUtil.PAGE);
        AttributeSet2 parAttr = paragraph.getAttributes();
        if(ModelUtil.hasColumnSeparator(parAttr)) {
            // Draw a separator in the middle of the gap between adjacent children,
            // leaving out the parts covered by other content.
            Rectangle rowBounds = allocation.getBounds();
            dc.setColor(Color.BLACK);
            for(int i = 0; i < getViewCount() -1; i++) {
                int xPiont = rowBounds.x + getView(i).getOffset(0) + getView(i).getSpan(0)
                    + (getView(i+ 1).getOffset(0) - getView(i).getOffset(0) - getView(i).getSpan(0)) / 2;
                // The separator's height is the larger line height of the two neighbouring
                // children.
                int yPiont = Math.max(((CompositeChildView) getView(i)).getLineHeight(), ((CompositeChildView)getView(i + 1)).getLineHeight());
                Rectangle unionRect = new Rectangle(rowBounds.x - getOffset(0), rowBounds.y - getOffset(1),
                        getParentView().getSpan(0), getParentView().getSpan(1));
                // The parent container reports rectangles that intersect a 15-wide bar, which must
                // not be painted over.
                Rectangle [] interceptedRects = ((ContainerView) getParentView()).getIntersectingRects(xPiont, rowBounds.y, 15,
                        yPiont, unionRect);
                if(interceptedRects == null || interceptedRects.length <= 0) {
                    dc.fillRect(xPiont, rowBounds.y, 15, yPiont);
                } else {
                    if(!dc.saveState(null)) {
                        // If the state cannot be saved, this separator is skipped instead of being
                        // painted unclipped.
                        continue;
                    }
                    // The clip is one pixel wider and taller than the bar, with every intersecting
                    // rectangle subtracted from it.
                    Area clipArea = new Area(new Rectangle(xPiont, rowBounds.y, 16, yPiont + 1));
                    for(int j = 0; j < interceptedRects.length; j++) {
                        clipArea.subtract(new Area(interceptedRects[j]));
                    }
                    // The clip goes straight onto the Graphics object, so it is first mapped
                    // through the context's transform.
                    Shape resultShape = UnitConverter.transformShape (clipArea, dc.getTransform());
                    dc.getGraphics().setClip(resultShape);
                    dc.fillRect(xPiont, rowBounds.y, 15, yPiont);
                    dc.restoreState();
                }
            }
        }
    }

    /**
     * returns the model position at the given point, or -1
     */
    @Override
    public int viewToModel(float lx,
                           float ly,
                           Shape alloc,
                           Position.Bias[] biasReturn, int hitMode) {
        
        int pos = -1;
        Rectangle rect = getInsideAllocation(alloc);
        // The child is picked by x alone, so a y outside the row still resolves to the nearest
        // column.
        BaseView childView = getChildAt((int)lx, rect);
        
        if (childView != null) {
            childBounds.x = rect.x + childView.getOffset(0);
            childBounds.y = rect.y + childView.getOffset(1);
            childBounds.width = childView.getSpan(0);
            childBounds.height = childView.getSpan(1);
            
            pos = childView.viewToModel(lx, ly, childBounds, biasReturn, hitMode);
        }
                
        return pos;
    }

    /**
     * returns the union of the shapes at the two locations
     */
    @Override
    public Shape modelToViewRange(int p0,
                                  Position.Bias b0,
                                  int p1,
                                  Position.Bias b1,
                                  Shape alloc, boolean forward)
            throws DocumentException {
        
        Shape s0 = modelToView(p0, alloc, b0, forward);
        Shape s1;

        // The end offset can fail or yield null, so it falls back to a one-pixel strip at the
        // right edge of the allocation.
        if (p1 == getEndOffset()) {
            // the end of the view may have no shape of its own
            try {
                s1 = modelToView(p1, alloc, b1, forward);
            } catch (DocumentException e) {
                s1 = null;
            }
            if (s1 == null) {
                // treat as an infinitely thin character after the end of the allocation area 
                // (i.e. off to the right hand side)
                Rectangle r;
                if (alloc instanceof Rectangle) {
                    r = (Rectangle) alloc;
                } else {
                    r = alloc.getBounds();
                }
                s1 = new Rectangle(r.x + r.width - 1, r.y, 1, r.height);
            }
            
        } else {
            s1 = modelToView(p1, alloc, b1, forward);
        }

        // Take the startRect's union with endRect to get the rect which
        // represents the whole of the range.
        Rectangle startRect = s0.getBounds();
        Rectangle endRect;
        if (s1 instanceof Rectangle) {
            endRect = (Rectangle) s1;
        } else {
            endRect = s1.getBounds();
        }
        
	    // If startRect and endRect are not in the same row, show the caret on whole row.
		if (startRect.y != endRect.y) {
			Rectangle rowBound = (alloc instanceof Rectangle) ? (Rectangle) alloc
					: alloc.getBounds();

			startRect.x = rowBound.x;
			startRect.width = rowBound.width;
		}
		
        // The union reaches from the start shape, widened to the full row when the ends lie on
        // different lines, to the end shape.
        startRect.add(endRect);
        
        return startRect;
    }
    
    @Override
    protected int findChildIndex(int pos) {
        
        // initialize result
        int result = -1;
        int count = getViewCount();
        
        // At a start mark the first child that contains the start wins; at an end mark the search
        // runs backward, so the last child that contains the end wins.
        if(ViewUtil.findElement(getContext().getDocument().getRootElement(), pos, ViewUtil.START_MARK) != null){
        	for (int i = 0; i < count; i++) {
                if (getView(i).containsStart(pos)) {
                    result = i;
                    break;
                }
            }        
        }else if(ViewUtil.findElement(getContext().getDocument().getRootElement(), pos, ViewUtil.END_MARK) != null){
        	for (int i = count-1; i >=0; i--) {
                if (getView(i).containsEnd(pos)) {
                    result = i;
                    break;
                }
            }        	
        }else{
        	Element rootElement = getContext().getDocument().getRootElement();
        	Element pageElement = ViewUtil.findElement(rootElement, pos, ViewUtil.PAGE);
        	Element cellElement = ViewUtil.findElement(rootElement, pos, ViewUtil.CELL);
        	// When the cell at pos starts exactly where its page element starts and is vertically
        	// merged, the first child is used without asking the superclass.
        	if (pageElement != null && cellElement != null
        			&& cellElement.getStart() == pageElement.getStart()
        			&& ModelUtil.getVerticalMerge(cellElement.getAttributes()) != null) {
        	    result = 0;
        	} else {
        		result = super.findChildIndex(pos);
        	}
        }

        return result;
    }  

    @Override
    public int getPrevVisualPosition(int p0,
                                Rectangle r0, Position.Bias m, int[] opt, int hitMode) {
        
        // initialize result
        int result = -1;

        int index = getViewIndex(p0, m);

        if (index > -1) {
            
            BaseView tgtView = getView(index);

            childBounds.x = r0.x + tgtView.getOffset(0);
            childBounds.y = r0.y + tgtView.getOffset(1);
            childBounds.width = tgtView.getSpan(0);
            childBounds.height = tgtView.getSpan(1);

            result = tgtView.getPrevVisualPosition(p0, childBounds, m, opt, hitMode);
        } else {        	
        	// With no child for p0 the position is returned unchanged, so the caret does not move.
        	result = p0;
        }
        
        return result;
    }
    
    @Override
    public int getNextVisualPosition(int p0,
            Rectangle r0, Position.Bias m, int[] opt, int hitMode) {
        // initialize result
        int result = -1;
        
        int index = getViewIndex(p0, m);
        
        if (index > -1) {
            BaseView tgtView = getView(index);

            childBounds.x = r0.x + tgtView.getOffset(0);
            childBounds.y = r0.y + tgtView.getOffset(1);
            childBounds.width = tgtView.getSpan(0);
            childBounds.height = tgtView.getSpan(1);

            result = tgtView.getNextVisualPosition(p0, childBounds, m, opt, hitMode);
        } else {            
            result = p0;
        }
        
        return result; 
    }
    
    @Override
    public int getSouthVisualPosition(int start, Rectangle altAlloc, Position.Bias b,
            int[] biasRet, int direction){
    	
		// getChildAt treats its first argument as an x coordinate, so start selects a column by
		// horizontal distance.
		BaseView tgtView = getChildAt(start, altAlloc);

		childBounds.x = altAlloc.x + tgtView.getOffset(0);
		childBounds.y = altAlloc.y + tgtView.getOffset(1);
		childBounds.width = tgtView.getSpan(0);
		childBounds.height = tgtView.getSpan(1);
		
		int pos = tgtView.getSouthVisualPosition(start, childBounds, b, biasRet, direction);
        
        return pos;
    }
    @Override
    public int getNorthVisualPosition(int start, Rectangle altAlloc, Position.Bias b,
            int[] biasRet, int direction){
    	
		BaseView tgtView = getChildAt(start, altAlloc);
		
		childBounds.x = altAlloc.x + tgtView.getOffset(0);
		childBounds.y = altAlloc.y + tgtView.getOffset(1);
		childBounds.width = tgtView.getSpan(0);
		childBounds.height = tgtView.getSpan(1); 
		
		int pos = tgtView.getNorthVisualPosition(start, childBounds, b, biasRet, direction);
        
        return pos;

    }
    
    // Returns the child nearest to the given x position.
    private BaseView getChildAt(int pos, Rectangle altAlloc){
		BaseView tgtView= null;
		int n = getViewCount();
		if(n == 0)
			return null;
		if(n == 1)
			return getView(0);
		
		int localX = pos - altAlloc.x;
		if(localX < getView(0).getOffset(0))
			return getView(0);
		int minDist = Integer.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			BaseView view = getView(i);
			int rightLocation = localX - view.getOffset(0);
			if(rightLocation > view.getSpan(0)){
				// minDist records how far the point lies past the right edge of the child just
				// passed.
				minDist = rightLocation - view.getSpan(0);
				continue;
			}else{
				if(rightLocation > 0){
					tgtView = view;
				}else{
					// i is never 0 here, because a point at or after the first child's offset
					// gives rightLocation 0 there, and 0 is below Integer.MAX_VALUE.
					if(Math.abs(rightLocation) < minDist)
						tgtView = view;
					else
						tgtView = getView(i-1);
				}
				break;
			}
		}
		if(tgtView == null)
			tgtView = getView(n-1);

		return tgtView;
    }    

    public int getChildWidth(int index){
    	int idx = findChildIndex(index);
    	BaseView view = getView(idx);   	
    	return view.getSpan(0);
    }
    
    @Override
    public Attributes getCaretBounds(int index , int y, int x, Attributes result) {
    	
    	int idx = findChildIndex(index);
    	if(idx >=0){
			BaseView view = getView(idx);
			// The x origin is shifted by the content widths of all children before the one found,
			// and y by that child's vertical offset.
			view.getCaretBounds(index, y+view.getOffset(1), x + getChildOffset(idx -1), result);
    	}
    	return result;
    }
    
    /**
     * Sums the content widths of children 0 through index, with index capped at the last child; a
     * negative index gives 0. For example, index 1 with widths 50 and 70 gives 120.
     */
    public int getChildOffset(int index){
    	
    	if(index <0)
    		return 0;
    	
    	int width = 0;
    	int last = Math.min(getViewCount()-1, index);
    	for (int i = 0; i <= last; i++) {
    		CompositeChildView view = (CompositeChildView) getView(i);
    		// Integer.MAX_VALUE is passed as the width limit.
    		width += view.getContentWidth(Integer.MAX_VALUE);
		}    	
    	
    	return width;
    }
    
    protected int[] getSpansAt(int index , int x){
    	int idx = findChildIndex(index);
   	    if (idx > -1) {

     	    CompositeChildView childView = (CompositeChildView) getView(idx);

   	        // x is shifted into the child's space by adding its horizontal offset before the child
   	        // searches its spans.
   	        return childView.getChildSpansAt(index ,x + childView.getOffset(0));
   	  
     	} else {
   	        return null;
     	}    	
    }

    protected int[] getSpansAbove(int index , int y){
    	int idx = findChildIndex(index);
   	    if (idx > -1) {

     	    CompositeChildView childView = (CompositeChildView) getView(idx);

   	        // y is shifted by the child's vertical offset in the same way before the spans above
   	        // are looked up.
   	        return childView.getChildSpansAbove(index ,y + childView.getOffset(1));
   	  
     	} else {
   	        return null;
     	}    	
    }

    public int[] getChildSpans(int index){
    	int idx = findChildIndex(index);
  	    if (idx > -1) {

    	    CompositeChildView childView = (CompositeChildView) getView(idx);   	  
    	    
    	    // Returns null when no child holds the position.
    	    return childView.getSpans(index);
    	    
    	} else {
    		
  	        return null;
    	}      	
    }
    
    protected int getPositionAbove(int childPos, int x, Rectangle altAlloc) {
	    
		// The column is chosen by passing childPos to getChildAt; x is then handed to that child
		// for the line above.
		BaseView tgtView = getChildAt(childPos, altAlloc);
	    
	    childBounds.x = altAlloc.x + tgtView.getOffset(0);
	    childBounds.y = altAlloc.y + tgtView.getOffset(1);
	    childBounds.width = tgtView.getSpan(0);
	    childBounds.height = tgtView.getSpan(1);
	
	    int pos = ((CompositeChildView) tgtView).positionAbove(x, childBounds);
		
	    return pos;
  
    }
    
    protected int getPositionBelow(int childPos, int x, Rectangle altAlloc) {
	    
		// The same column selection as for the line above, asking the child for the line below.
		BaseView tgtView = getChildAt(childPos, altAlloc);
	    
	    childBounds.x = altAlloc.x + tgtView.getOffset(0);
	    childBounds.y = altAlloc.y + tgtView.getOffset(1);
	    childBounds.width = tgtView.getSpan(0);
	    childBounds.height = tgtView.getSpan(1);
	
		int pos = ((CompositeChildView) tgtView).positionBelow(x, childBounds);
		
		return pos;
  
    }
    
    protected int getPositionLeft(int childPos, int x, Rectangle altAlloc, 
			Position.Bias b, int[] biasRet){
	    
    	// The horizontal step is delegated to the column that getChildAt picks, together with the
    	// bias arrays.
    	BaseView tgtView = getChildAt(childPos, altAlloc);
	    
	    childBounds.x = altAlloc.x + tgtView.getOffset(0);
	    childBounds.y = altAlloc.y + tgtView.getOffset(1);
	    childBounds.width = tgtView.getSpan(0);
	    childBounds.height = tgtView.getSpan(1); 
	    
	    int pos = ((CompositeChildView) tgtView).positionLeft(childPos, x, childBounds, b, biasRet);
	    return pos;
    }
    
    protected int getPositionRight(int childPos, int x, Rectangle altAlloc, 
			Position.Bias b, int[] biasRet) {
    	
		// The rightward step mirrors the leftward one, going to the column that getChildAt picks.
		BaseView tgtView = getChildAt(childPos, altAlloc);
		
    	childBounds.x = altAlloc.x + tgtView.getOffset(0);
    	childBounds.y = altAlloc.y + tgtView.getOffset(1);
    	childBounds.width = tgtView.getSpan(0);
    	childBounds.height = tgtView.getSpan(1); 
    	   
   	    int pos = ((CompositeChildView) tgtView).positionRight(childPos, x, childBounds, b, biasRet);
   	    return pos;
    }
    
    protected Element getContainerElement() {

    	if (getViewCount() == 0) {	    
    	    return null;
    	}
    	
    	CompositeChildView child = (CompositeChildView) getView(0);
    	// Only the first child is consulted, so every column is taken to share its container
    	// element.
    	return child.getContainerElement();
    	
    }  
    
    @Override
    public int getStart(int pos) {
    	
        int index = findChildIndex(pos);
        if (index >= 0) {
            return getView(index).getStart(pos);
        }
        // -1 means no child represents pos.
        return -1;
    }
 
    public Shape getCaretShape(int pos, Shape altAlloc)
			throws DocumentException {

		int index = findChildIndex(pos);
		// A missing child index is an error, while a missing child allocation gives null.
		if (index == -1 || index >= getViewCount()) {
			throw new DocumentException("Position not represented by view", pos);
		} 

		CompositeChildView childView = (CompositeChildView) getView(index);
		  
		Shape childAlloc = getChildAllocation(index, altAlloc);
		if (childAlloc == null) {
			return null;
		}		
		
		Shape result = childView.getChildCaretShape(pos, childAlloc);
	
		return result;
	}	    
           
	public void onPressed(float x, float y, Shape a) {
		
	}
	
	public void onReleased(float x, float y, Shape a) {
		
	}
}
