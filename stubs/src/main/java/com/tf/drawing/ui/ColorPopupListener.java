/* Stand-in for the outside drawing engine class com.tf.drawing.ui.ColorPopupListener: hears a drawing colour chooser's popup. */
package com.tf.drawing.ui;

import javax.swing.JComponent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.tf.drawing.DrawingFrame;

/**
 * Hears the popup of a drawing colour chooser: when it closes, the frame's document editor gets
 * the keyboard focus back.
 */
public class ColorPopupListener implements PopupMenuListener {

    private final DrawingFrame frame;

    /**
     * @param frame the frame of the drawing menu
     * @param iconType the chooser's icon type (line, fill, shadow or font colour); the stand-in
     *            engine treats them all alike
     */
    public ColorPopupListener(DrawingFrame frame, int iconType) {
        this.frame = frame;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        JComponent editor = frame.getDocumentEditor();
        if (editor != null) {
            editor.requestFocusInWindow();
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
