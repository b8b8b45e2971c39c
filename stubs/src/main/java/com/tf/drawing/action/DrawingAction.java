/* Stand-in for the outside drawing engine class com.tf.drawing.action.DrawingAction: an action that works on a host's drawing. */
package com.tf.drawing.action;

import javax.swing.AbstractAction;

import com.tf.drawing.DrawingHost;

/**
 * An action that works on the drawing of a host.
 */
public abstract class DrawingAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private DrawingHost drawingHost;

    /** Returns the host this action works for, or null before one is set. */
    public DrawingHost getDrawingHost() {
        return drawingHost;
    }

    public void setDrawingHost(DrawingHost drawingHost) {
        this.drawingHost = drawingHost;
    }

    /** The older name of {@link #setDrawingHost(DrawingHost)}. */
    public void setHost(DrawingHost host) {
        setDrawingHost(host);
    }
}
