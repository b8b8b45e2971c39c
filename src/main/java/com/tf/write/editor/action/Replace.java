package com.tf.write.editor.action;

/**
 * Replace command: opens the find and replace dialog (FindReplaceDialog) on its Replace tab.
 */
@SuppressWarnings("serial")
public class Replace extends Find {

    public Replace() {
        tab = 1;
    }
}
