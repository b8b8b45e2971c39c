package com.tf.write.model;

import java.awt.Rectangle;

/**
 * Scrolls an editor to show a rectangle, once the event that moved the caret there is done.
 */
class ScrollTask implements Runnable {

    final ScrollToPageAction owner;

    final ActionTarget target;

    final Rectangle rect;

    ScrollTask(ScrollToPageAction owner, ActionTarget target, Rectangle rect) {
        this.owner = owner;
        this.target = target;
        this.rect = rect;
    }

    public void run() {
        target.scrollRectToVisible(rect);
    }
}
