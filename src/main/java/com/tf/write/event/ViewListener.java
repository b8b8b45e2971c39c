/*
 * Callback interface with one method for each view notification: scroll, zoom, resize, focus,
 * blur, selection, caret moves, page changes, layout, refresh, open, close and repaint. Each
 * method receives a SelectionEvent.
 */
package com.tf.write.event;

import java.util.EventListener;

public interface ViewListener extends EventListener {
    void onScroll(SelectionEvent e);
    void onZoom(SelectionEvent e);
    void onResize(SelectionEvent e);
    void onFocus(SelectionEvent e);
    void onBlur(SelectionEvent e);
    void onSelect(SelectionEvent e);
    void onCaretMove(SelectionEvent e);
    void onPageChange(SelectionEvent e);
    void onLayout(SelectionEvent e);
    void onRefresh(SelectionEvent e);
    void onOpen(SelectionEvent e);
    void onClose(SelectionEvent e);
    void onRepaint(SelectionEvent e);
}
