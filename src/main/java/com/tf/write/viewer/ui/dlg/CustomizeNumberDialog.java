package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ListLevel;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.ListUtil;
import com.tf.write.model.util.TextUtils;
import com.tf.write.resource.ResourceLoader;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Changes the numbering of the first level of the numbered list chosen in the Bullets and
 * Numbering dialog (its number style and its label text); the changed list becomes the dialog's
 * custom list.
 */
public final class CustomizeNumberDialog {

    /** The number styles offered, by Word number format code: 1, I, i, A, a. */
    private static final int[] FORMATS = {0, 1, 2, 3, 4};

    private CustomizeNumberDialog() {
    }

    /**
     * Asks for the numbering of the list selected in the dialog's numbering list.
     */
    public static void show(StyleParagraphListDialog dialog) {
        ListStyleDef selected = dialog.getSelectedStyle(StyleParagraphListDialog.NUM_STYLE_LIST_ID);
        if (selected == null || selected.getLevel(0) == null) {
            return;
        }
        ListLevel level = selected.getLevel(0);
        String[] samples = new String[FORMATS.length];
        int chosen = 0;
        for (int i = 0; i < FORMATS.length; i++) {
            samples[i] = TextUtils.getNumberFormatter(FORMATS[i]).getSample();
            if (FORMATS[i] == level.getNumFormat()) {
                chosen = i;
            }
        }
        JComboBox format = new JComboBox(samples);
        format.setSelectedIndex(chosen);
        JTextField text = new JTextField(level.getLevelText(), 8);

        JPanel panel = new JPanel(new GridLayout(2, 2, 6, 6));
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_LIST_NUMBER_STYLE")));
        panel.add(format);
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_LIST_NUMBER_FORMAT")));
        panel.add(text);
        int answer = JOptionPane.showConfirmDialog(dialog, panel,
                ResourceLoader.getString("IDS_DLG_LIST_CUSTOMIZE_NUMBER"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION || text.getText().length() == 0) {
            return;
        }
        dialog.selectStyle(StyleParagraphListDialog.NUM_STYLE_LIST_ID,
                withNumbering(selected, FORMATS[format.getSelectedIndex()], text.getText()));
    }

    /**
     * A copy of the list whose first level has the number format and the label text ("%1."
     * stands for the number).
     */
    static ListStyleDef withNumbering(ListStyleDef style, int numberFormat, String levelText) {
        ListStyleDef changed = ListUtil.copyStyle(style);
        ListLevel level = changed.getLevel(0);
        level.setNumFormat(numberFormat);
        level.setLevelText(levelText);
        return changed;
    }
}
