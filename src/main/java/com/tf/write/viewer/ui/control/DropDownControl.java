package com.tf.write.viewer.ui.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * A tool bar button that drops a popup down below itself; the button stays pressed while the
 * popup shows.
 */
@SuppressWarnings("serial")
public class DropDownControl extends JToggleButton implements ActionListener {

    private final JPopupMenu popup;

    public DropDownControl(String text, JPopupMenu popup) {
        super(text);
        this.popup = popup;
        popup.addPopupMenuListener(new HidePopupListener(this));
        addActionListener(this);
        setFocusable(false);
    }

    public void actionPerformed(ActionEvent e) {
        if (isSelected()) {
            popup.show(this, 0, getHeight());
        } else {
            popup.setVisible(false);
        }
    }

    /** The popup closed: the button is released. */
    public void popupClosed() {
        setSelected(false);
    }
}
