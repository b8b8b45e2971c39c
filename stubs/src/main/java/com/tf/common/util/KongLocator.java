/* Replacement of the outside library class com.tf.common.util.KongLocator: finds the window holder of a component. */
package com.tf.common.util;

import java.awt.Component;

import javax.swing.JPopupMenu;

import com.tf.common.kong.Kong;

/**
 * Finds the {@link Kong} (top-level window holder) a component belongs to.
 */
public class KongLocator {

    /**
     * Walks up from the component through its parents, and from a popup menu to its invoker,
     * and returns the first Kong met, or null when there is none.
     */
    public static Kong findKong(Component component) {
        Component c = component;
        while (c != null) {
            if (c instanceof Kong) {
                return (Kong) c;
            }
            if (c instanceof JPopupMenu && ((JPopupMenu) c).getInvoker() != null) {
                c = ((JPopupMenu) c).getInvoker();
            } else {
                c = c.getParent();
            }
        }
        return null;
    }
}
