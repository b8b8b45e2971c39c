package com.tf.write.viewer.ui.control;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * in "lazy" mode we just show list with one item ("loading")
 * and create them only when popup will be opened.
 */
class LazyPopupListener implements PopupMenuListener {
    LazyPopupListener(StyleComboBox styleComboBox1) {
        super();
        combo = styleComboBox1;
        loaded = false;
    }

    final StyleComboBox combo;

    private boolean loaded;

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // On the first opening only, the placeholder model is replaced by the full style list. The
        // selection is then refreshed and the popup is reopened on the new list. A change listener
        // must be set before then.
        if (!loaded) {
            combo.setModel(new StyleListModel());
            loaded = true;
            combo.getChangeListener().refreshStyleSelection();
            combo.showPopup();
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
