/* Stand-in for the outside drawing engine class com.tf.drawing.DrawingToolBar: a floating window of a host's drawing actions. */
package com.tf.drawing;

import java.awt.event.WindowAdapter;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import com.tf.drawing.action.ActionResources;

/**
 * A small floating window with a button for each action of a host's drawing action map (the
 * picture toolbar). Closing it disposes it, which its window listeners hear as windowClosed.
 */
public class DrawingToolBar extends JDialog {

    private static final long serialVersionUID = 1L;

    public DrawingToolBar(DrawingHost host) {
        setTitle(ActionResources.getText("PICTURE"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setFocusableWindowState(false);
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        ActionMap actions = host.getDrawingActionMap();
        Object[] keys = actions.keys();
        if (keys != null) {
            for (Object key : keys) {
                Action action = actions.get(key);
                JButton button = new JButton(action);
                if (action.getValue(Action.NAME) == null && action.getValue(Action.SMALL_ICON) == null) {
                    button.setText(ActionResources.getText(String.valueOf(key)));
                }
                button.setFocusable(false);
                bar.add(button);
            }
        }
        getContentPane().add(bar);
        pack();
    }

    /** Adds a listener that hears the window open and close. */
    public void addListener(WindowAdapter listener) {
        addWindowListener(listener);
    }
}
