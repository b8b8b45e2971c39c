/* Replacement of the outside library class com.tf.common.swing.BaseAction: the base of the program's actions. */
package com.tf.common.swing;

import javax.swing.AbstractAction;

/**
 * Base of the program's actions: a Swing action with its key/value store and enabled state.
 */
@SuppressWarnings("serial")
public abstract class BaseAction extends AbstractAction {
}
