/* Replacement of the outside library class com.tf.common.control.ControlPanel: a tool panel of a window. */
package com.tf.common.control;

/**
 * One of the tool panels of a window, found by its index.
 */
@SuppressWarnings("serial")
public class ControlPanel extends ToolPanel {
}
