/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingTool: a tool that takes mouse input on a drawing. */
package com.tf.drawing;

/**
 * A tool that takes mouse input on a drawing (selecting, moving, making shapes).
 */
public interface DrawingTool {

    /** Tells whether the tool is in the middle of an operation and wants all mouse input. */
    boolean isActive();
}
