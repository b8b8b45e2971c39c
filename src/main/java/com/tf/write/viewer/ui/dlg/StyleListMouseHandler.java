package com.tf.write.viewer.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click in the bullet list of the Bullets and Numbering dialog shows the chosen bullets in the
 * preview.
 */
public class StyleListMouseHandler extends MouseAdapter {

    private final StyleParagraphListDialog dialog;

    public StyleListMouseHandler(StyleParagraphListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        StyleParagraphListDialog.hideCustomizeAction(dialog);
    }
}
