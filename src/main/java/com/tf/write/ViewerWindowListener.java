package com.tf.write;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listener that clears the picture tool-bar option when the
 * tool-bar window is closed and updates the "ShowHideToolBarPicture" command.
 */
class ViewerWindowListener extends WindowAdapter {
  final WriteDrawingHost2 owner;

  ViewerWindowListener(WriteDrawingHost2 owner) {
    this.owner = owner;
  }

  /**
   * Clears only the shown flag of the active layout, then unticks the matching command.
   */
  @Override
  public void windowClosed(WindowEvent e) {
    WriteOptions option = owner.frame.getOption();
    if (WriteOptions.alternateLayout) {
      option.alternatePictureToolBarShown = false;
    } else {
      option.pictureToolBarShown = false;
    }
    // The window is cast to WriteWindow; any other type throws ClassCastException.
    if(owner.frame.getWindow() != null) {
      com.tf.write.viewer.ui.ViewerUtils.setCommandSelected(owner.frame.getWindow(),
          "ShowHideToolBarPicture", false);
    }
  }
}
