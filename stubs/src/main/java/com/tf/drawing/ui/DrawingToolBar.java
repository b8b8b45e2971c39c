/* Stand-in for the outside drawing engine class com.tf.drawing.ui.DrawingToolBar: the drawing toolbar of a host's window. */
package com.tf.drawing.ui;

import javax.swing.JToolBar;

/**
 * The drawing toolbar of a host's window (newer host method set).
 */
public class DrawingToolBar extends JToolBar {

    private static final long serialVersionUID = 1L;
}
