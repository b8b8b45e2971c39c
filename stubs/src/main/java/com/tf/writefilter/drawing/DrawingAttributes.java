/* Stand-in for the outside drawing engine class com.tf.writefilter.drawing.DrawingAttributes: how a shape sits on its anchor. */
package com.tf.writefilter.drawing;

/**
 * Anchor attributes of a floating shape, kept in its property map under {@link DrawingKeys#ANCHOR}.
 */
public class DrawingAttributes {

    private final boolean anchored;

    /**
     * @param anchored true when the shape moves together with the line that anchors it
     */
    public DrawingAttributes(boolean anchored) {
        this.anchored = anchored;
    }

    /** Tells whether the shape moves together with the line that anchors it. */
    public boolean isAnchored() {
        return anchored;
    }
}
