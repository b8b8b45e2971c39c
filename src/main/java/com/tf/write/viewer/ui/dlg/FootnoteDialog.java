package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.AlphaSequenceFormat;
import com.tf.write.model.BorderStyle2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.InsertFootnoteAction;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks whether to insert a footnote or an endnote, with the automatic number or a mark of its
 * own, and inserts it at the caret.
 */
public final class FootnoteDialog {

    /** The longest custom mark a note may have. */
    private static final int MAX_MARK_LENGTH = 10;

    private FootnoteDialog() {
    }

    /**
     * Shows the dialog for the window's document. footnotes and endnotes are the note settings of
     * the caret's section; multiSection says the document has several sections, which offers to
     * apply the settings to the whole document.
     */
    public static void show(WriteWindow window, BorderStyle2 footnotes, AlphaSequenceFormat endnotes,
            boolean multiSection) {
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        if (editor == null) {
            return;
        }
        JRadioButton footnote = new JRadioButton(ResourceLoader.getString("IDS_DLG_NOTE_FOOTNOTE"), true);
        JRadioButton endnote = new JRadioButton(ResourceLoader.getString("IDS_DLG_NOTE_ENDNOTE"));
        ButtonGroup kind = new ButtonGroup();
        kind.add(footnote);
        kind.add(endnote);
        JTextField mark = new JTextField(MAX_MARK_LENGTH);
        JCheckBox wholeDocument = new JCheckBox(ResourceLoader.getString("IDS_DLG_NOTE_WHOLE_DOCUMENT"));

        JPanel panel = new JPanel(new GridLayout(multiSection ? 5 : 4, 1, 4, 4));
        panel.add(footnote);
        panel.add(endnote);
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_NOTE_CUSTOM_MARK")));
        panel.add(mark);
        if (multiSection) {
            panel.add(wholeDocument);
        }

        int answer = JOptionPane.showConfirmDialog(window instanceof Component ? (Component) window : null, panel,
                ProductStrings.get(ResourceLoader.getString("IDS_DLG_NOTE_TITLE")), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        String text = mark.getText().trim();
        insert(editor, endnote.isSelected(), footnotes, endnotes, multiSection && wholeDocument.isSelected(),
                text.length() == 0 ? null : text);
    }

    /**
     * Inserts a note at the caret through the editor's "InsertFootnote" action: with the
     * automatic number when there is no mark and nothing to apply to the whole document, else
     * with the settings and the mark.
     */
    public static void insert(DocumentEditor editor, boolean isEndnote, BorderStyle2 footnotes,
            AlphaSequenceFormat endnotes, boolean wholeDocument, String mark) {
        Action action = ((ActionMap2) editor.getEditorActions()).getAction("InsertFootnote");
        InsertFootnoteAction insert = (InsertFootnoteAction) action;
        if (mark == null && !wholeDocument) {
            insert.initSimple(isEndnote, editor);
        } else {
            insert.initWithChange(isEndnote, footnotes, endnotes, wholeDocument, editor, mark);
        }
        insert.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "InsertFootnote"));
    }
}
