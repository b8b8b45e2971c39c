/*
 * Keeps one entry in the follow combo box named after the text in the name field. Each insert,
 * remove or attribute change in the field runs updateFollow. On first use it seeds the dialog's
 * listed name from the style's name. It then swaps the old combo entry for the current field text
 * and stores that text as the new listed name. If the old entry was selected, it reselects the new
 * one.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ModelUtil;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the style's own entry in the follow combo box in step with the name field.
 */
class FollowNameListener implements DocumentListener {
  final StyleDialog dialog;

  FollowNameListener(StyleDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void insertUpdate(DocumentEvent p_evt) {
    updateFollow(p_evt);
  }

  @Override
  public void removeUpdate(DocumentEvent p_evt) {
    updateFollow(p_evt);
  }

  @Override
  public void changedUpdate(DocumentEvent p_evt) {
    updateFollow(p_evt);
  }

  private void updateFollow(DocumentEvent p_evt) {
    if (StyleDialog.getListedName(this.dialog) == null) {
      StyleDialog.setListedName(this.dialog, ModelUtil.getStyleName(StyleDialog.getStyle(this.dialog)));
    }
    String newHead = this.dialog.getTextById("IDC_NAME");
    JComboBox followCM = (JComboBox) this.dialog.getComponent("IDC_FOLLOW");
    // Checked before removeItem, since removing the selected entry can change the combo box's
    // selection.
    boolean selected = StyleDialog.getListedName(this.dialog).equals(followCM.getSelectedItem());
    followCM.removeItem(StyleDialog.getListedName(this.dialog));
    followCM.addItem(newHead);
    StyleDialog.setListedName(this.dialog, newHead);
    if (selected) {
      this.dialog.selectById("IDC_FOLLOW", newHead);
    }
  }
}
