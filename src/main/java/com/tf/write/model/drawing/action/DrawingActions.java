package com.tf.write.model.drawing.action;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingToolBars;

import javax.swing.ActionMap;

/**
 * The drawing actions of a window's drawing host.
 */
public final class DrawingActions {

    private DrawingActions() {
    }

    /**
     * Registers the drawing engine's actions on the host; the host adds the write actions
     * (DrawingCancel, CROP) to its map itself.
     */
    public static void install(DrawingHost host) {
        DrawingToolBars.registerActions(host);
    }

    /**
     * Registers the drawing engine's actions on the host, as {@link #install(DrawingHost)}, and
     * gives the host's drawing action map.
     */
    public static ActionMap getDrawingActions(DrawingHost host) {
        install(host);
        return host.getDrawingActionMap();
    }
}
