package com.tf.write.viewer.ui.dlg;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Selects the whole find text on the active tab. Tabs 0 and 1 each have their own combo box; any
 * other tab is left unchanged.
 */
class SelectAllRunnable implements Runnable {
  final FindReplaceDialog dialog;

  SelectAllRunnable(FindReplaceDialog find) {
    super();
    this.dialog = find;
  }

  public void run() {
    if (FindReplaceDialog.getActiveTab(this.dialog) == 0) {
      // Select all contents of the find text on the first tab
      ((JTextComponent) ((JComboBox) this.dialog.getComponent("IDC_CMB_FIND_WHAT")).getEditor()
        .getEditorComponent()).selectAll();
    } else if (FindReplaceDialog.getActiveTab(this.dialog) == 1) {
      // Select all contents of the find text on the second tab
      ((JTextComponent) ((JComboBox) this.dialog.getComponent("IDC_CMB_FIND_WHAT2")).getEditor()
        .getEditorComponent()).selectAll();
    }
  }
}
