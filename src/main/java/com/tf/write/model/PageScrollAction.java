/*
 * Editor action that scrolls by one visible height and moves the caret about as far, either alone
 * or by extending the selection. The target rectangle is the visible one shifted a page and
 * clamped to the component. The new caret position comes from the caret's point shifted a page
 * when the caret is visible, and otherwise from the target rectangle's near edge. scrollIntoView
 * may then adjust the target so the new caret shows, and the saved view origin is restored before
 * scrolling.
 */
package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class PageScrollAction
  extends EditorAction
{
  /**
   * Chooses moveCaretPosition, when true, over setCaretPosition for the new position.
   */
  private boolean extendSelection;
  // -1 scrolls up a page, 1 scrolls down a page
  private int direction;
  
  public PageScrollAction(String name, int direction, boolean extendSelection)
  {
    super(name);
    this.extendSelection = extendSelection;
    this.direction = direction;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    super.actionPerformed(e);
    ActionTarget target = getTarget(e);
    if (target != null)
    {
      Rectangle visibleRect = target.getVisibleRect();
      Rectangle targetRect = new Rectangle(visibleRect);
      
      int i = target.getCaretPosition();
      // Example: direction 1 with a visible height of 600 and a view at y 1200 aims at 1800, but
      // on a 2000-high component 1800 + 600 passes 2000, so clampY gives 1400.
      int j = this.direction * visibleRect.height;
      int k = visibleRect.y;
      
      EditorView view = target.getEditorView();
      Point origin = view.getOrigin();
      
      targetRect.y = clampY(target, visibleRect.y + j, j);
      
      if (i != -1) {
        try
        {
          Rectangle caretRect = target.modelToView(i);
          // The saved origin's x is used as the column when there is one, otherwise the caret's
          // own x.
          Point basePoint = origin != null ? origin : caretRect.getLocation();
          
          int m;
          if (visibleRect.contains(caretRect.x, caretRect.y))
          {
            Point movedPoint = new Point(basePoint);
            // Extent 0 only keeps the shifted caret point between 0 and the component height.
            movedPoint.y = clampY(target, caretRect.y + j, 0);
            m = target.viewToModel(movedPoint);
          }
          else if (this.direction == -1)
          {
            // Scrolling up from an off-screen caret uses the target's top edge; scrolling down
            // uses its bottom edge.
            m = target.viewToModel(new Point(basePoint.x, targetRect.y));
          }
          else
          {
            m = target.viewToModel(new Point(basePoint.x, targetRect.y + visibleRect.height));
          }
          // viewToModel may give a position outside the document, so it is brought into 0 to the
          // length.
          m = clampIndex(target, m);
          
          // An unchanged position leaves the caret alone, and the target rectangle stays as
          // computed.
          if (m != i)
          {
            scrollIntoView(target, targetRect, k, m);
            if (this.extendSelection)
            {
              target.moveCaretPosition(m);
            }
            else
            {
              target.setCaretPosition(m);
            }
          }
        }
        catch (DocumentException ex) {}
      }
      
      if (origin != null) {
        view.setOrigin(origin);
      }
      
      target.scrollRectToVisible(targetRect);
    }
  }
  
  /**
   * Keeps y at least 0 and keeps y + extent within the component height; a component shorter than
   * extent gives 0.
   */
  private int clampY(ActionTarget target, int y, int extent)
  {
    if (y < 0) {
      y = 0;
    } else if (y + extent > target.getHeight()) {
      y = Math.max(0, target.getHeight() - extent);
    }
    return y;
  }
  
  /**
   * Limits pos to 0 through the document length.
   */
  private int clampIndex(ActionTarget target, int pos)
  {
    DocumentLimits limits = target.getDocument();
    if ((pos != 0) && (pos > limits.getLength())) {
      pos = limits.getLength();
    }
    if (pos < 0) {
      pos = 0;
    }
    return pos;
  }
  
  private void scrollIntoView(ActionTarget target, Rectangle targetRect, int startTop, int pos)
  {
    try
    {
      Rectangle caretRect = target.modelToView(pos);
      // Acts only when the caret rectangle reaches above the target or past its bottom edge.
      if ((caretRect.y < targetRect.y) || (caretRect.y > targetRect.y + targetRect.height) || (caretRect.y + caretRect.height > targetRect.y + targetRect.height))
      {
        int i;
        if (caretRect.y < targetRect.y) {
          i = caretRect.y;
        } else
          i = caretRect.y + caretRect.height - targetRect.height;
        // The new top is taken only if it lies beyond the starting top in the scroll direction, so
        // the adjustment never moves the view backwards.
        if (((this.direction == -1) && (i < startTop)) || ((this.direction == 1) && (i > startTop))) {
          targetRect.y = i;
        }
      }
    }
    catch (DocumentException ex) {}
  }
}
