package com.tf.write;

import com.tf.write.model.ActionTarget;
import com.tf.write.model.EditorAction;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class ScrollPageAction extends EditorAction {
  private static final long serialVersionUID = 5513155939837376979L;
  private boolean backward;

  public ScrollPageAction(String name, boolean backward) {
    super(name);
    this.backward = backward;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ActionTarget target = getTarget(e);
    if (target != null) {
      // Only x moves, so the page scroll is horizontal and y stays as it was.
      Rectangle visible = target.getVisibleRect();

      Rectangle rect = new Rectangle(visible);
      Dimension win = target.getSize();

      // make rect the same size as visible, and then move it
      // so that it is placed before or after the visible, then
      // bound it to the view and scroll to that location.
      if (backward) {
        // Moves back one visible width, clamped at 0. For example, x=150 and width=200 give 0.
        rect.x = Math.max(0, visible.x - visible.width);
      } else {
        // Moves forward one width, clamped so the right edge stays within the target. For example,
        // with width 200 and target 500, x=250 gives min(450, 300) = 300.
        rect.x = Math.min(visible.x + visible.width, win.width - visible.width);
      }
      target.scrollRectToVisible(rect);
    }
  }

}
