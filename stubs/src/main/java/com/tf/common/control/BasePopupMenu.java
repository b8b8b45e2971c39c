/* Replacement of the outside library class com.tf.common.control.BasePopupMenu: the base of the program's popup menus. */
package com.tf.common.control;

import javax.swing.JPopupMenu;

/**
 * Base of the program's popup menus: a Swing popup menu.
 */
@SuppressWarnings("serial")
public class BasePopupMenu extends JPopupMenu {
}
