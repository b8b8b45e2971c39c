/* Stand-in for the outside drawing engine class com.tf.drawing.DrawingToolBars: makes the picture toolbar for an older host. */
package com.tf.drawing;

/**
 * Makes the picture toolbar of a host of the older method set.
 */
public final class DrawingToolBars {

    private DrawingToolBars() {
    }

    /**
     * Registers the engine's own toolbar actions on the host. The stand-in engine brings none: the
     * toolbar shows the actions the host put in its drawing action map.
     */
    public static void registerActions(DrawingHost host) {
    }

    /** Makes the picture toolbar, hidden, with a button for each action of the host's map. */
    public static DrawingToolBar create(DrawingHost host) {
        return new DrawingToolBar(host);
    }
}
