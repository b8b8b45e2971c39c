package com.tf.write.viewer.ui.control;

import com.tf.write.viewer.ui.util.ComboBoxUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Logic for escape button functionality.
 */
class EscapeKeyListener extends KeyAdapter {

    EscapeKeyListener(WriteComboBox parentObj) {
        super();
        this.comboBox = parentObj;
    }
    
    final WriteComboBox comboBox;

    /**
     * performs when Escape key pressed: restores 
     * edited text to previous state.  
     */
    @Override
    public void keyPressed(KeyEvent k) {
        // Only Escape is handled. When no text was captured on focus gain, nothing is restored.
        if (k.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (WriteComboBox.getFocusedText(comboBox) != null) {
                ComboBoxUtils.setSelectedItemSilently(comboBox, WriteComboBox.getFocusedText(comboBox));
            }
        }
    }
}
