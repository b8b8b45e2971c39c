package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Switches the editor between showing the results of the fields (mode 0) and their codes
 * (mode 1).
 */
public class SwitchFieldAction extends EditorAction {

    /** the name of the editor's client property that is true while field codes are shown */
    public static final String FIELD_CODES_PROPERTY = "write.field-codes";

    private int mode;

    public SwitchFieldAction() {
        super("SwitchField");
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditor(e);
        if (editor != null) {
            editor.putClientProperty(FIELD_CODES_PROPERTY, mode != 0 ? Boolean.TRUE : null);
            editor.refresh();
        }
    }
}
