package com.tf.write.viewer.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click in the numbering list of the Bullets and Numbering dialog shows the chosen numbering in
 * the preview.
 */
public class NumStyleListMouseHandler extends MouseAdapter {

    private final StyleParagraphListDialog dialog;

    public NumStyleListMouseHandler(StyleParagraphListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        StyleParagraphListDialog.refreshNumCustomizeAction(dialog);
    }
}
