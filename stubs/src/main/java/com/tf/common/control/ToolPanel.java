/* Replacement of the outside library class com.tf.common.control.ToolPanel: a panel of tools. */
package com.tf.common.control;

import javax.swing.JPanel;

/**
 * A panel that holds tool controls, such as the format bar.
 */
@SuppressWarnings("serial")
public class ToolPanel extends JPanel {
}
