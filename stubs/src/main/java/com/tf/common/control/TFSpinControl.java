/* Replacement of the outside library class com.tf.common.control.TFSpinControl: a small spinner. */
package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A spinner made of a text field and two arrow buttons. The arrows step a whole number shown in
 * the field up or down by one; other text is left alone.
 */
@SuppressWarnings("serial")
public class TFSpinControl extends JPanel {

    /** The field that shows the value. */
    protected JTextField textField = new JTextField(4);

    public TFSpinControl() {
        super(new BorderLayout());
        BasicArrowButton up = new BasicArrowButton(SwingConstants.NORTH);
        BasicArrowButton down = new BasicArrowButton(SwingConstants.SOUTH);
        up.addActionListener(e -> step(1));
        down.addActionListener(e -> step(-1));
        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.add(up);
        arrows.add(down);
        add(textField, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
    }

    private void step(int delta) {
        try {
            textField.setText(String.valueOf(Integer.parseInt(textField.getText().trim()) + delta));
        } catch (NumberFormatException e) {
            // not a whole number: nothing to step
        }
    }
}
