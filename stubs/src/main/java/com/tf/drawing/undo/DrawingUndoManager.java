/* Stand-in for the outside drawing engine class com.tf.drawing.undo.DrawingUndoManager: the undo history of shape edits. */
package com.tf.drawing.undo;

import javax.swing.undo.UndoManager;

/**
 * The undo history of shape edits.
 */
public class DrawingUndoManager extends UndoManager {

    private static final long serialVersionUID = 1L;
}
