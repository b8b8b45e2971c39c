/* Replacement of the outside library class com.tf.common.awt.GraphicsUtil: facts about the screen. */
package com.tf.common.awt;

import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;

/**
 * Facts about how the screen draws.
 */
public class GraphicsUtil {

    /**
     * True when one-unit dashes would run together on screen, which happens when the screen
     * scales drawing up (a high-resolution display), so dotted lines need wider gaps.
     */
    public static boolean needsWideDash() {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        AffineTransform transform = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration().getDefaultTransform();
        return transform.getScaleX() > 1 || transform.getScaleY() > 1;
    }
}
