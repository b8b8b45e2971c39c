/* Replacement of the outside library class com.tf.common.util.DialogUtils: places dialogs. */
package com.tf.common.util;

import java.awt.Component;
import java.awt.Window;

/**
 * Dialog placement.
 */
public class DialogUtils {

    /** Centers the window over the component, or on the screen when there is none. */
    public static void placeRelativeTo(Window window, Component component) {
        window.setLocationRelativeTo(component);
    }
}
