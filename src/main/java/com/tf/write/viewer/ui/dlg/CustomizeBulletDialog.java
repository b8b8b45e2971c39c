package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ListLevel;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.ListUtil;
import com.tf.write.model.constant.NumberingTemplates;
import com.tf.write.resource.ResourceLoader;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Changes the bullet of the first level of the bulleted list chosen in the Bullets and Numbering
 * dialog; the changed list becomes the dialog's custom list.
 */
public final class CustomizeBulletDialog {

    private CustomizeBulletDialog() {
    }

    /**
     * Asks for the bullet of the list selected in the dialog's bullet list.
     */
    public static void show(StyleParagraphListDialog dialog) {
        ListStyleDef selected = dialog.getSelectedStyle(StyleParagraphListDialog.STYLE_LIST_ID);
        if (selected == null || selected.getLevel(0) == null) {
            return;
        }
        JTextField bullet = new JTextField(selected.getLevel(0).getLevelText(), 4);
        JPanel panel = new JPanel(new GridLayout(1, 2, 6, 6));
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_LIST_BULLET_CHARACTER")));
        panel.add(bullet);
        int answer = JOptionPane.showConfirmDialog(dialog, panel,
                ResourceLoader.getString("IDS_DLG_LIST_CUSTOMIZE_BULLET"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        String text = bullet.getText();
        if (answer != JOptionPane.OK_OPTION || text.length() == 0 || text.equals(selected.getLevel(0).getLevelText())) {
            return;
        }
        dialog.selectStyle(StyleParagraphListDialog.STYLE_LIST_ID, withBullet(dialog, selected, text));
    }

    /**
     * A copy of the list whose first level has the bullet, shown in the plain label font (the
     * bullet is a character as typed, not one of a symbol font).
     */
    static ListStyleDef withBullet(ListStyleHost host, ListStyleDef style, String bullet) {
        ListStyleDef changed = ListUtil.copyStyle(style);
        ListLevel level = changed.getLevel(0);
        level.setNumFormat(NumberingTemplates.SYMBOL_CHARSET);
        level.setLevelText(bullet.substring(0, bullet.offsetByCodePoints(0, 1)));
        level.setFont(ListUtil.getNumberFont(host.getStyleSheet()));
        return changed;
    }
}
