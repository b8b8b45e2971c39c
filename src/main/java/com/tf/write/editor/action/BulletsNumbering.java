package com.tf.write.editor.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.WriteWindow;
import com.tf.write.viewer.ui.dlg.StyleParagraphListDialog;

import java.awt.event.ActionEvent;

/**
 * Bullets and Numbering command: opens the dialog (StyleParagraphListDialog) that makes the
 * selected paragraphs a bulleted or numbered list, or takes their list away.
 */
@SuppressWarnings("serial")
public class BulletsNumbering extends ContextAwareAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        WriteWindow window = findContext(e);
        if (window != null && getEditorView(e) != null) {
            StyleParagraphListDialog.show(window);
        }
    }
}
