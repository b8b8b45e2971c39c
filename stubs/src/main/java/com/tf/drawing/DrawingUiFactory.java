/* Stand-in for the outside drawing engine class com.tf.drawing.DrawingUiFactory: makes the picture toolbar for a newer host. */
package com.tf.drawing;

/**
 * Makes the picture toolbar (crop overlay) of a host of the newer method set.
 */
public final class DrawingUiFactory {

    private DrawingUiFactory() {
    }

    /**
     * Prepares the engine's user interface for the host; the same step as
     * {@link DrawingToolBars#registerActions(DrawingHost)}.
     */
    public static void initialize(DrawingHost host) {
        DrawingToolBars.registerActions(host);
    }

    /** Makes the crop overlay, hidden, with a button for each action of the host's map. */
    public static CropOverlay createCropOverlay(DrawingHost host) {
        return new CropOverlay(host);
    }
}
