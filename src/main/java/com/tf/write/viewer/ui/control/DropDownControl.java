package com.tf.write.viewer.ui.control;

/**
 * A control that drops a popup down, told by its {@link HidePopupListener} when the popup closes.
 */
public interface DropDownControl {

    /** The popup closed, chosen from or cancelled. */
    void popupClosed();
}
