package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ListLevel;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.ListUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.utils.FontMetricsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The preview of a bulleted list in the Bullets and Numbering dialog: a few items at the first
 * levels, each its label at the level's indent followed by a grey bar for its text.
 */
@SuppressWarnings("serial")
public class BulletPreview extends JPanel {

    /** The level of each item shown. */
    private static final int[] ITEM_LEVELS = {0, 1, 2, 1, 0};

    /** The size labels are shown at, in points. */
    private static final float LABEL_SIZE = 11f;

    /** Twips (1/1440 inch) per pixel of the preview: indents are shown at a third of their size. */
    private static final int TWIPS_PER_PIXEL = 60;

    private static final int MARGIN = 8;

    private final XMLDocument document;

    private ListStyleDef style;

    public BulletPreview(XMLDocument document) {
        this.document = document;
        setBackground(Color.white);
        setOpaque(true);
        setPreferredSize(new Dimension(180, 160));
    }

    /**
     * Shows the list style; null shows plain paragraphs.
     */
    public void setListStyle(ListStyleDef style) {
        this.style = style;
        repaint();
    }

    /**
     * The label of an item at the level, whose numbers are those of each level's current item.
     */
    protected String getLabel(ListStyleDef listStyle, int level, int[] numbers) {
        return ListUtil.formatLevelTextWithCounters(listStyle, level, numbers);
    }

    /**
     * Counts an item at the level into the numbers of the current items; a bulleted list needs
     * no count.
     */
    protected void countItem(ListStyleDef listStyle, int level, int[] numbers) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int rowHeight = (getHeight() - 2 * MARGIN) / ITEM_LEVELS.length;
        int[] numbers = new int[ListStyleDef.LEVEL_COUNT];
        for (int row = 0; row < ITEM_LEVELS.length; row++) {
            int y = MARGIN + row * rowHeight;
            int textX = MARGIN;
            ListLevel level = style != null ? style.getLevel(ITEM_LEVELS[row]) : null;
            if (level != null) {
                countItem(style, ITEM_LEVELS[row], numbers);
                Font font = document.getStyleSheet().getFont(level.getCharacterStyle(), (byte) 0)
                        .deriveFont(LABEL_SIZE);
                String label = FontMetricsUtil.mapSymbols(font, getLabel(style, ITEM_LEVELS[row], numbers));
                g.setFont(font);
                FontMetrics metrics = g.getFontMetrics();
                int labelX = MARGIN + Math.max(0, level.getLeftIndent() + level.getFirstIndent()) / TWIPS_PER_PIXEL;
                g.setColor(Color.black);
                g.drawString(label, labelX, y + (rowHeight + metrics.getAscent() - metrics.getDescent()) / 2);
                textX = Math.max(MARGIN + level.getLeftIndent() / TWIPS_PER_PIXEL,
                        labelX + metrics.stringWidth(label) + 4);
            }
            g.setColor(Color.lightGray);
            g.fillRect(textX, y + rowHeight / 2 - 2, Math.max(0, getWidth() - MARGIN - textX), 4);
        }
    }
}
