/*
 * A small dialog that moves a WriteWindow's editor to a typed character offset. The constructor
 * reaches the editor through the window's controller and saves the content block's state. While
 * the dialog has focus the block is locked and its state set to 0, and on losing focus it is
 * unlocked and the saved state restored. The Go button checks the input for being present, an
 * integer, non-negative and within the document length before calling goTo, and shows each failure
 * in an error box.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.WriteWindow;
import com.tf.write.model.ContentBlock;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.XMLDocument;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class GoToOffsetDialog extends JDialog implements java.awt.event.ActionListener, java.awt.event.WindowFocusListener {

    public GoToOffsetDialog(Component w) {
        // A non-JFrame argument gives the dialog no owner, but the cast just below still requires
        // a WriteWindow.
        super(w instanceof JFrame ? (JFrame) w: (JFrame) null);

        setTitle("Go to offset");
        model = ((WriteWindow) w).getController()
            .getView().getEditor();
        // Saved once here; every focus loss restores this same value, not the state held just
        // before focus was gained.
        savedOffset = model.getContentBlock().getState();

        getContentPane().setLayout(new java.awt.BorderLayout());

        offsetField = new JTextField();
        getContentPane().add(offsetField, "Center");

        goButton = new JButton("Go to");
        goButton.addActionListener(this);
        getContentPane().add(goButton, "East");
        // Makes Enter in the text field trigger the jump.
        getRootPane().setDefaultButton(goButton);

        XMLDocument doc = (XMLDocument) model.getXmlDocument();
        rangeLabel = new JLabel("문서 범위 : 0 ~ " + doc.getLength());
        getContentPane().add(rangeLabel, "North");

        addWindowFocusListener(this);

        setSize(150, 70);
        setResizable(false);
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        String value = offsetField.getText();
        if (value == null || value.length() == 0) {
            showError("입력된 값 없음!!!");
            return;
        }

        int offset = 0;
        try {
            offset = Integer.parseInt(value);
        } catch (NumberFormatException npe) {
            showError("정수 형식 아님!!!");
            return;
        }

        if (offset < 0) {
            showError("음수 허용 안됨!!!");
            return;
        }

        // An offset equal to the length is accepted: with length 10, 10 passes and 11 is rejected.
        if (offset > ((XMLDocument) model.getXmlDocument()).getLength()) {
            showError("문서 범위를 벗어남!!!");
            return;
        }

        model.goTo(offset);
    }

    private void showError(String msg) {
        JOptionPane.showMessageDialog(this, msg, "error", JOptionPane.ERROR_MESSAGE);
    }

    public void windowGainedFocus(java.awt.event.WindowEvent e) {
        if (model != null) {

            model.getContentBlock().setLocked(true);
            model.getContentBlock().setState(0);

            // Refreshed on every focus gain, so the shown range follows edits made since the
            // dialog opened.
            rangeLabel.setText("문서 범위 : 0 ~ " + model.getXmlDocument().getLength());

        }
    }

    public void windowLostFocus(java.awt.event.WindowEvent e) {
        if (model != null) {
            // the lock taken on focus ends with it, so the editor takes the mouse again
            model.getContentBlock().setLocked(false);
            model.getContentBlock().setState(savedOffset);
        }
    }

    private JTextField offsetField;
    private JButton goButton;
    private DocumentEditor model;
    private JLabel rangeLabel;

    private int savedOffset;
}
