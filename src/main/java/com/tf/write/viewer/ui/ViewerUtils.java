package com.tf.write.viewer.ui;

import com.tf.write.WriteWindow;

import javax.swing.Action;

/**
 * Helpers that act on a window's commands and display.
 */
public final class ViewerUtils {

    private ViewerUtils() {
    }

    /**
     * Ticks or unticks the window's command of the key: the check box menu items and toggle
     * buttons bound to it follow.
     */
    public static void setCommandSelected(WriteWindow window, String key, boolean selected) {
        if (window == null || window.getActions() == null) {
            return;
        }
        Action action = window.getActions().get(key);
        if (action != null) {
            action.putValue(Action.SELECTED_KEY, Boolean.valueOf(selected));
        }
    }

    /**
     * Brings the window's display up to its document: title, command states, pages.
     */
    public static void refresh(WriteWindow window) {
        if (window != null) {
            window.refresh();
        }
    }
}
