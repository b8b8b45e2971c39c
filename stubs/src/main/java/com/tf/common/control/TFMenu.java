/* Replacement of the outside library class com.tf.common.control.TFMenu: the program's menus. */
package com.tf.common.control;

import javax.swing.JMenu;

/**
 * A menu with a style code. Style 0 is a plain text menu; other styles (1 shows the icon beside
 * the text) are drawn by Swing the same way, the icon being shown whenever one is set.
 */
@SuppressWarnings("serial")
public class TFMenu extends JMenu {

    private int menuStyle;

    public TFMenu(String text) {
        super(text);
    }

    public void setMenuStyle(int style) {
        this.menuStyle = style;
    }
}
