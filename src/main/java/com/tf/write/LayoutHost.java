/*
 * Contract for a component hosting a layout view: it exposes the layout and document models, its
 * drawing offset, scale and bounds, and full or partial repaint.
 */
package com.tf.write;

import com.tf.write.model.LayoutView;
import com.tf.write.model.Position2;

import java.awt.Rectangle;

public interface LayoutHost {
    public abstract LayoutView getLayoutModel();
    public abstract Position2 getDocumentModel();

    public abstract int getOffsetX();
    public abstract int getOffsetY();

    public abstract int getScale();
    public abstract void repaint();
    public abstract void repaint(int x, int y, int width, int height);
    public abstract Rectangle getBounds();
}
