/* Stand-in for the outside drawing engine class com.tf.drawing.ui.DrawingMenuBase: the drawing menu bar a host fills in. */
package com.tf.drawing.ui;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import com.tf.drawing.DrawingFrame;
import com.tf.drawing.action.ActionResources;

/**
 * The drawing menu bar: the Draw menu the host makes, then the line, font, shadow and fill colour
 * choosers the host makes. Items take their actions from the frame's action table by command key.
 */
public abstract class DrawingMenuBase extends JMenuBar {

    private static final long serialVersionUID = 1L;

    /** Command keys of the colour choosers, in menu order. */
    private static final String[] COLOR_COMMANDS = { "LINECOLOR", "FONTCOLOR", "SHADOWCOLOR", "FILLCOLOR" };

    private final DrawingFrame ownerFrame;

    /**
     * Builds the menus.
     *
     * @param ownerFrame the frame whose actions the items run
     * @param isViewer true for the viewer's menu; the stand-in engine builds the same menus
     */
    public DrawingMenuBase(DrawingFrame ownerFrame, boolean isViewer) {
        this.ownerFrame = ownerFrame;
        add(createDrawMenu());
        for (String command : COLOR_COMMANDS) {
            Object chooser = createColorChooser(command);
            if (chooser instanceof Component) {
                add((Component) chooser);
            }
        }
    }

    /** Makes the Draw menu. */
    protected abstract AbstractButton createDrawMenu();

    /** Makes the colour chooser of a command; a chooser that is a component joins the menu bar. */
    protected abstract Object createColorChooser(String actionCommand);

    protected DrawingFrame getOwnerFrame() {
        return ownerFrame;
    }

    public int getTopMenuCount() {
        return getComponentCount();
    }

    public Component getTopMenu(int index) {
        return getComponent(index);
    }

    /** Makes a menu item for a command: its action from the frame, its label and mnemonic. */
    protected JMenuItem createMenuItem(String actionCommand) {
        Action action = ownerFrame.getActionTable().get(actionCommand);
        JMenuItem item = new JMenuItem(action);
        item.setText(ActionResources.getText(actionCommand));
        item.setMnemonic(ActionResources.getMnemonic(actionCommand));
        item.setActionCommand(actionCommand);
        if (action == null) {
            item.setEnabled(false);
        }
        return item;
    }

    /** Makes a submenu for a command key. */
    protected JMenu createMenu(String actionCommand) {
        JMenu menu = new JMenu(ActionResources.getText(actionCommand));
        menu.setActionCommand(actionCommand);
        return menu;
    }

    /** Enables each item as its action is enabled. */
    protected void refreshMenus() {
        for (Component menu : getComponents()) {
            refresh(menu);
        }
    }

    private void refresh(Component component) {
        if (component instanceof JMenu) {
            for (Component item : ((JMenu) component).getMenuComponents()) {
                refresh(item);
            }
        } else if (component instanceof AbstractButton) {
            Action action = ((AbstractButton) component).getAction();
            if (action != null) {
                component.setEnabled(action.isEnabled());
            }
        }
    }

    /**
     * Detaches every item from its action and, when this menu bar is itself an action listener,
     * removes it from every item.
     */
    public void removeListeners() {
        for (Component menu : getComponents()) {
            detach(menu);
        }
    }

    private void detach(Component component) {
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            if (this instanceof ActionListener) {
                button.removeActionListener((ActionListener) this);
            }
            if (!(button instanceof JMenu)) {
                button.setAction(null);
            }
        }
        if (component instanceof JMenu) {
            for (Component item : ((JMenu) component).getMenuComponents()) {
                detach(item);
            }
        }
    }
}
