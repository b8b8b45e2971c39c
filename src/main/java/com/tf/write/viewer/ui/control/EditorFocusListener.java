/*
 * While the combo box's editor has focus, its text is all selected and a copy of it is stored on
 * the combo box; losing focus resets the stored text to null.
 */
package com.tf.write.viewer.ui.control;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

class EditorFocusListener implements FocusListener {
    final WriteComboBox comboBox;
    
    EditorFocusListener(WriteComboBox parentObj) {
        super();
        this.comboBox = parentObj;
    }

    public void focusGained(FocusEvent e) {
        ((JTextComponent) comboBox.getEditor().getEditorComponent()).selectAll();
        WriteComboBox.setFocusedText(comboBox,((JTextComponent) comboBox.getEditor().getEditorComponent()).getText());
    }
    
    public void focusLost(FocusEvent e) {
        WriteComboBox.setFocusedText(comboBox,null);
    }
}
