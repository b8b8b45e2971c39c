/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingController: gives the drawing tool in use. */
package com.tf.drawing;

/**
 * Gives the drawing tool in use on a drawing container.
 */
public interface DrawingController {

    DrawingTool getActiveTool();
}
