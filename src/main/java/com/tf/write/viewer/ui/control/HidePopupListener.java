/*
 * Calls the owner's popupClosed both when its popup is about to hide and when it is cancelled; the
 * popup becoming visible is ignored.
 */
package com.tf.write.viewer.ui.control;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class HidePopupListener implements PopupMenuListener {
    HidePopupListener(DropDownControl owner1) {
        super();
        owner = owner1;
    }

    final DropDownControl owner;

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        owner.popupClosed();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        owner.popupClosed();
    }
}
