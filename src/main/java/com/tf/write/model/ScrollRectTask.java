package com.tf.write.model;

import java.awt.Rectangle;

/**
 * Scrolls the editor of a caret move to show a rectangle, once the event is done.
 */
class ScrollRectTask implements Runnable {

    final ScrollToCaretAction owner;

    final Rectangle rect;

    ScrollRectTask(ScrollToCaretAction owner, Rectangle rect) {
        this.owner = owner;
        this.rect = rect;
    }

    public void run() {
        owner.owner.editor.scrollRectToVisible(rect);
    }
}
