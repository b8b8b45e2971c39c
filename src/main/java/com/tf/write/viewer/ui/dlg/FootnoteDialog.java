package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.AlphaSequenceFormat;
import com.tf.write.model.BorderStyle2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.InsertFootnoteAction;
import com.tf.write.model.WriterEditorAction;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.util.TextUtils;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks whether to insert a footnote or an endnote, with the automatic number or a mark of its
 * own, and inserts it at the caret.
 */
public final class FootnoteDialog {

    /** The longest custom mark a note may have. */
    private static final int MAX_MARK_LENGTH = 10;

    /** The number formats the note options offer: the codes 0 to 4 (1, I, i, A, a). */
    private static final int FORMATS = 5;

    /** The w:numRestart words, at the index of their choice in the note options. */
    private static final String[] RESTART_WORDS = {"continuous", "each-sect", "each-page"};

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
        Action action = editor.getEditorActions().getAction("InsertFootnote");
        InsertFootnoteAction insert = (InsertFootnoteAction) action;
        if (mark == null && !wholeDocument) {
            insert.initSimple(isEndnote, editor);
        } else {
            insert.initWithChange(isEndnote, footnotes, endnotes, wholeDocument, editor, mark);
        }
        insert.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "InsertFootnote"));
    }

    /**
     * Shows the options of the notes of the kind at the caret (the endnotes with endnote, else
     * the footnotes) of the caret's section: their number format, first number and when their
     * numbering starts again. OK gives the section the changed properties through the editor's
     * "ChangeFootnote" action.
     */
    public static void showOptions(WriteWindow window, BorderStyle2 footnotes, AlphaSequenceFormat endnotes,
            boolean endnote) {
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        if (editor == null) {
            return;
        }
        AlphaSequenceFormat properties = endnote ? endnotes : footnotes;
        String[] samples = new String[FORMATS];
        for (int i = 0; i < FORMATS; i++) {
            samples[i] = sample(i);
        }
        JComboBox format = new JComboBox(samples);
        format.setSelectedIndex(properties.getFormat() < FORMATS ? properties.getFormat() : 0);
        JSpinner start = new JSpinner(new SpinnerNumberModel(Math.max(1, properties.getStartValue()), 1, 9999, 1));
        JComboBox restart = new JComboBox(new String[] {ResourceLoader.getString("IDS_DLG_NOTE_CONTINUOUS"),
            ResourceLoader.getString("IDS_DLG_NOTE_EACH_SECTION"), ResourceLoader.getString("IDS_DLG_NOTE_EACH_PAGE")});
        restart.setSelectedIndex(properties.getMode() < RESTART_WORDS.length ? properties.getMode() : 0);

        JPanel panel = new JPanel(new GridLayout(3, 2, 6, 6));
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_NOTE_FORMAT")));
        panel.add(format);
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_NOTE_START")));
        panel.add(start);
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_NOTE_RESTART")));
        panel.add(restart);

        int answer = JOptionPane.showConfirmDialog(window instanceof Component ? (Component) window : null, panel,
                ProductStrings.get(ResourceLoader.getString(endnote ? "IDS_DLG_NOTE_ENDNOTE_OPTIONS"
                        : "IDS_DLG_NOTE_FOOTNOTE_OPTIONS")), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            // a number typed but not yet taken
            start.commitEdit();
        } catch (ParseException e) {
            // the last number taken stays
        }
        properties.setNumberFormat(format.getSelectedIndex());
        properties.setValue(start.getValue().toString());
        properties.setValue(RESTART_WORDS[restart.getSelectedIndex()]);
        change(editor, endnote ? null : footnotes, endnote ? endnotes : null);
    }

    /**
     * Gives the caret's section the footnote and endnote properties (a null one is left as it
     * is) through the editor's "ChangeFootnote" action.
     */
    public static void change(DocumentEditor editor, BorderStyle2 footnotes, AlphaSequenceFormat endnotes) {
        WriterEditorAction action = (WriterEditorAction) editor.getEditorActions()
                .getAction("ChangeFootnote");
        action.setChangeInfo(footnotes, endnotes, true);
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "ChangeFootnote"));
    }

    /** The first three numbers in the number format of the code, as the options show it. */
    private static String sample(int format) {
        try {
            return TextUtils.formatNumber(format, 1) + ", " + TextUtils.formatNumber(format, 2) + ", "
                    + TextUtils.formatNumber(format, 3);
        } catch (FieldConstants e) {
            return "1, 2, 3";
        }
    }
}
