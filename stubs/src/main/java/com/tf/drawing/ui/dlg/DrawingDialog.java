/* Stand-in for the outside drawing engine class com.tf.drawing.ui.dlg.DrawingDialog: the engine's shape properties dialog. */
package com.tf.drawing.ui.dlg;

import javax.swing.JDialog;

/**
 * The engine's shape properties dialog. The stand-in engine shows none.
 */
public class DrawingDialog extends JDialog {

    private static final long serialVersionUID = 1L;
}
