package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Moves the caret one visible page up or down and scrolls the view with it. With extendSelection
 * the dot moves and the mark stays, which grows the selection.
 */
public class PageScrollAction
  extends EditorAction
{
  private boolean extendSelection;
  // -1 scrolls up a page, 1 scrolls down a page
  private int direction;
  
  public PageScrollAction(String paramString, int paramInt, boolean paramBoolean)
  {
    super(paramString);
    this.extendSelection = paramBoolean;
    this.direction = paramInt;
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    super.actionPerformed(paramActionEvent);
    ActionTarget localActionTarget = getTarget(paramActionEvent);
    if (localActionTarget != null)
    {
      Rectangle localRectangle1 = localActionTarget.getVisibleRect();
      Rectangle localRectangle2 = new Rectangle(localRectangle1);
      
      int i = localActionTarget.getCaretPosition();
      // Signed page offset. For example, direction -1 with a visible height of 400 gives -400.
      int j = this.direction * localRectangle1.height;
      // Keeps the starting top so scrollIntoView only moves further in the direction of travel.
      int k = localRectangle1.y;
      
      EditorView localEditorView = localActionTarget.getEditorView();
      Point localPoint1 = localEditorView.getOrigin();
      
      // Target view top. Scrolling down, clampY keeps the top plus one page inside the component:
      // height 1000, page 400, top 500 gives 600 rather than 900.
      localRectangle2.y = clampY(localActionTarget, localRectangle1.y + j, j);
      
      if (i != -1) {
        try
        {
          Rectangle localRectangle3 = localActionTarget.modelToView(i);
          // The x to move along comes from the view's origin when one is set, otherwise from the
          // caret's own location.
          Point localPoint2 = localPoint1 != null ? localPoint1 : localRectangle3.getLocation();
          
          int m;
          // A visible caret moves by exactly one page. Otherwise it lands on the top edge (up) or
          // the bottom edge (down) of the new visible rect.
          if (localRectangle1.contains(localRectangle3.x, localRectangle3.y))
          {
            Point localPoint3 = new Point(localPoint2);
            // An extent of 0 only clamps the y to between 0 and the component height.
            localPoint3.y = clampY(localActionTarget, localRectangle3.y + j, 0);
            m = localActionTarget.viewToModel(localPoint3);
          }
          else if (this.direction == -1)
          {
            m = localActionTarget.viewToModel(new Point(localPoint2.x, localRectangle2.y));
          }
          else
          {
            m = localActionTarget.viewToModel(new Point(localPoint2.x, localRectangle2.y + localRectangle1.height));
          }
          m = clampIndex(localActionTarget, m);
          
          // When the resolved position equals the current one, neither caret nor view rect is
          // changed here.
          if (m != i)
          {
            scrollIntoView(localActionTarget, localRectangle2, k, m);
            if (this.extendSelection)
            {
              localActionTarget.moveCaretPosition(m);
            }
            else
            {
              localActionTarget.setCaretPosition(m);
            }
          }
        }
        catch (DocumentException localDocumentException) {}
      }
      
      // Puts back the origin that was read before the caret moved.
      if (localPoint1 != null) {
        localEditorView.setOrigin(localPoint1);
      }
      
      // Runs even when there is no caret or the caret did not move.
      localActionTarget.scrollRectToVisible(localRectangle2);
    }
  }
  
  /**
   * Returns y never below 0. Where possible, y plus the extent is kept within the component
   * height.
   */
  private int clampY(ActionTarget paramActionTarget, int paramInt1, int paramInt2)
  {
    if (paramInt1 < 0) {
      paramInt1 = 0;
    } else if (paramInt1 + paramInt2 > paramActionTarget.getHeight()) {
      paramInt1 = Math.max(0, paramActionTarget.getHeight() - paramInt2);
    }
    return paramInt1;
  }
  
  /**
   * Clamps a model position to the range 0 to the document length.
   */
  private int clampIndex(ActionTarget paramActionTarget, int paramInt)
  {
    DocumentLimits localDocumentLimits = paramActionTarget.getDocument();
    if ((paramInt != 0) && (paramInt > localDocumentLimits.getLength())) {
      paramInt = localDocumentLimits.getLength();
    }
    if (paramInt < 0) {
      paramInt = 0;
    }
    return paramInt;
  }
  
  /**
   * If the caret rect at the new position lies outside the target rect, the rect is shifted so the
   * caret sits on its top or bottom edge. The shift is kept only when it lies beyond the starting
   * top in the scroll direction.
   */
  private void scrollIntoView(ActionTarget paramActionTarget, Rectangle paramRectangle, int paramInt1, int paramInt2)
  {
    try
    {
      Rectangle localRectangle = paramActionTarget.modelToView(paramInt2);
      if ((localRectangle.y < paramRectangle.y) || (localRectangle.y > paramRectangle.y + paramRectangle.height) || (localRectangle.y + localRectangle.height > paramRectangle.y + paramRectangle.height))
      {
        int i;
        if (localRectangle.y < paramRectangle.y) {
          i = localRectangle.y;
        } else
          i = localRectangle.y + localRectangle.height - paramRectangle.height;
        if (((this.direction == -1) && (i < paramInt1)) || ((this.direction == 1) && (i > paramInt1))) {
          paramRectangle.y = i;
        }
      }
    }
    catch (DocumentException localDocumentException) {}
  }
}
