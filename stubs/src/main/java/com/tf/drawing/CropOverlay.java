/* Stand-in for the outside drawing engine class com.tf.drawing.CropOverlay: the picture toolbar of hosts of the newer method set. */
package com.tf.drawing;

/**
 * The picture toolbar under its newer name: a floating window of the host's drawing actions.
 */
public class CropOverlay extends DrawingToolBar {

    private static final long serialVersionUID = 1L;

    public CropOverlay(DrawingHost host) {
        super(host);
    }
}
