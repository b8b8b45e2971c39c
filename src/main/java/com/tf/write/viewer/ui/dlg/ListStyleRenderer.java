package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.CharStyle;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.view5.utils.FontMetricsUtil;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an item of a list of list styles: "None" and the custom item by name, a template by the
 * labels of its first levels, in the font of its labels.
 */
@SuppressWarnings("serial")
public class ListStyleRenderer extends DefaultListCellRenderer {

    /** How many levels the labels of a template are shown for. */
    private static final int SHOWN_LEVELS = 3;

    private final StyleParagraphListDialog dialog;

    public ListStyleRenderer(StyleParagraphListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (!(value instanceof ListStyleItem)) {
            return this;
        }
        ListStyleItem item = (ListStyleItem) value;
        ListStyleDef style = item.getStyle();
        if (style == null || item.getName().equals(StyleParagraphListDialog.getTypographyName(dialog))) {
            setText(item.getName());
            return this;
        }
        StringBuilder labels = new StringBuilder();
        Font font = null;
        for (int level = 0; level < SHOWN_LEVELS; level++) {
            CharStyle label = style.getLevel(level) != null ? style.resolveLevel(level) : null;
            if (label == null) {
                continue;
            }
            if (font == null && label.getFont() != null) {
                font = label.getFont().deriveFont(list.getFont().getSize2D());
            }
            labels.append(FontMetricsUtil.mapSymbols(label.getFont(), label.getText())).append("   ");
        }
        setText(labels.toString().trim());
        if (font != null) {
            setFont(font);
        }
        return this;
    }
}
