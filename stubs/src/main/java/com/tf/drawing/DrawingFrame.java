/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingFrame: the window a drawing menu belongs to. */
package com.tf.drawing;

import javax.swing.ActionMap;
import javax.swing.JComponent;

/**
 * The window a drawing menu belongs to.
 */
public interface DrawingFrame {

    /** Returns the document editor of the window, or null when no document is open. */
    JComponent getDocumentEditor();

    /** Returns the actions of the window by command key. */
    ActionMap getActionTable();
}
