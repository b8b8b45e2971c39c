package com.tf.write.editor.action;

import com.tf.common.control.TFColorChooser;
import com.tf.write.ContextAwareAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.FontColorAction;

import java.awt.event.ActionEvent;

/**
 * Font colour command, which the font colour chooser of the drawing menu runs: colours the
 * selection, or what is typed next, with the chooser's colour (the editor's "CharColor" action,
 * FontColorAction).
 */
@SuppressWarnings("serial")
public class CharColor extends ContextAwareAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        if (editor == null || !(e.getSource() instanceof TFColorChooser)) {
            return;
        }
        FontColorAction action = (FontColorAction) editor.getEditorKit().getActionTable().get("CharColor");
        action.setColor(((TFColorChooser) e.getSource()).getSelectedColor());
        EditingCommand.fire(action, editor, e);
    }
}
