package com.tf.write.editor.action;

import com.tf.write.WriteWindow;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyle2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.dlg.FootnoteDialog;

import java.awt.event.ActionEvent;

/**
 * Note Options command, which Footnote runs when the caret is in a note: opens the options of the
 * footnotes (or endnotes) of the caret's section (FootnoteDialog), which changes them through the
 * editor's "ChangeFootnote" action.
 */
@SuppressWarnings("serial")
public class NoteOption extends EditingCommand {

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        WriteWindow window = findContext(e);
        XMLDocument doc = editor.getDocument();
        int pos = editor.getCaretPosition();
        AttributeSet2 section = doc.getSection(pos).getAttributes();
        BorderStyle2 footnotes = ModelUtil.getSeqFormat(section);
        FootnoteDialog.showOptions(window, footnotes != null ? footnotes.createCopy() : new BorderStyle2(),
                ModelUtil.getAlphaSequenceFormat(section).createCopy(),
                doc.getFootnote(pos) == null && doc.getEndnote(pos) != null);
    }
}
