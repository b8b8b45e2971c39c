/* Replacement of the outside library class com.tf.common.util.DialogUtils: places dialogs. */
package com.tf.common.util;

import java.awt.Component;
import java.awt.Window;

/**
 * Dialog placement.
 */
public class DialogUtils {

    /**
     * Centers the window over the component, or on the screen when there is none. A window that
     * has no size yet (it is being made displayable) is given its preferred size first.
     */
    public static void placeRelativeTo(Window window, Component component) {
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            window.pack();
        }
        window.setLocationRelativeTo(component);
    }
}
