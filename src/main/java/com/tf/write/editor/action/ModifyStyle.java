package com.tf.write.editor.action;

import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.dlg.StyleDialog;

import java.awt.event.ActionEvent;

/**
 * Style command: opens the style dialog (StyleDialog) on the style of the caret's paragraph (the
 * default paragraph style when it names none), to rename it and choose the style that follows it.
 */
@SuppressWarnings("serial")
public class ModifyStyle extends EditingCommand {

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        WriteWindow window = findContext(e);
        XMLDocument doc = editor.getDocument();
        Object style = doc.getParagraphElement(editor.getSelectionStart()).getAttributes().getAttribute(ModelUtil.STYLE);
        StyleDialog.show(window, style instanceof Properties ? (Properties) style
                : doc.getStyleSheet().getParagraphStyle());
    }
}
