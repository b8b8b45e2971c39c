/* Replacement of the outside library class com.tf.common.util.SystemUtil: the state of the system input method. */
package com.tf.common.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.im.InputContext;

/**
 * State of the system's input method.
 */
public class SystemUtil {

    /**
     * True when the input method of the focused component is in composition mode, so that the
     * input method, not the program, handles composed text.
     */
    public static boolean isActive() {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focused == null) {
            return false;
        }
        InputContext context = focused.getInputContext();
        if (context == null) {
            return false;
        }
        try {
            return context.isCompositionEnabled();
        } catch (UnsupportedOperationException e) {
            // no input method that knows composition
            return false;
        }
    }
}
