/* Stand-in for the outside drawing engine class com.tf.drawing.ui.DrawingPopupMenu: the drawing popup of a host's toolbar. */
package com.tf.drawing.ui;

import javax.swing.JPopupMenu;

/**
 * The drawing popup of a host's toolbar (older host method set).
 */
public class DrawingPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;
}
