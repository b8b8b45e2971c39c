package com.tf.write.model.drawing;

import com.tf.drawing.DrawingTool;

import java.awt.event.MouseEvent;

/**
 * A drawing tool of the document editor that makes shapes with the mouse: the editor's mouse
 * handler passes it the presses while the tool is active.
 */
public abstract class DrawingHandler implements DrawingTool {

    /** Finishes the shape the tool has open, if any. */
    public abstract void closeShape();

    /** A mouse press on the document while the tool is active. */
    public abstract void mousePressed(MouseEvent e);
}
