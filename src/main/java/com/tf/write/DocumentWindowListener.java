package com.tf.write;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listener that clears the picture tool-bar option when the
 * tool-bar window is closed and updates the "ShowHideToolBarPicture" command.
 */
class DocumentWindowListener extends WindowAdapter {
  final WriteDrawingHost owner;

  DocumentWindowListener(WriteDrawingHost owner) {
    this.owner = owner;
  }

  /**
   * Clears only the shown flag of the active layout, then unticks the matching command.
   */
  @Override
  public void windowClosed(WindowEvent e) {
    WriteOptions option = owner.applet.getOption();
    if (WriteOptions.alternateLayout) {
      option.alternatePictureToolBarShown = false;
    } else {
      option.pictureToolBarShown = false;
    }
    // The command is updated only when both the window and its WriteWindow exist.
    if(owner.applet.getWindow() != null && owner.applet.getWindow().getWriteWindow() != null) {
      com.tf.write.viewer.ui.ViewerUtils.setCommandSelected(owner.applet.getWindow().getWriteWindow(),
          "ShowHideToolBarPicture", false);
    }
  }
}
