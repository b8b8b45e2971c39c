package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.CharStyle;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.XMLDocument;

/**
 * The preview of a numbered list in the Bullets and Numbering dialog. Each level may start from
 * the count of a paragraph (its level style): the preview then shows how the numbering goes on
 * from there.
 */
@SuppressWarnings("serial")
public class NumberPreview extends BulletPreview {

    /** For each level, the numbering its first item continues, or null to start afresh. */
    private final CharStyle[] levelStyles = new CharStyle[ListStyleDef.LEVEL_COUNT];

    public NumberPreview(XMLDocument document) {
        super(document);
    }

    /**
     * The numbering the first item of the level continues, or null.
     */
    public CharStyle getLevelStyle(int level) {
        return levelStyles[level];
    }

    /**
     * Makes the first item of the level continue the numbering (its count at the level); null
     * starts the level afresh.
     */
    public void setLevelStyle(CharStyle numbering, int level) {
        levelStyles[level] = numbering;
        repaint();
    }

    /**
     * An item at the level: the first one of the level gets the level's start plus the count of
     * the level style, the next ones count on, and an item of a higher level makes the deeper
     * levels start again (numbers: 0 for a level not shown yet, -1 for one started again).
     */
    @Override
    protected void countItem(ListStyleDef listStyle, int level, int[] numbers) {
        int start = listStyle.getLevel(level) != null ? listStyle.getLevel(level).getStartNumber() : 1;
        if (numbers[level] == 0) {
            numbers[level] = start + (levelStyles[level] != null ? levelStyles[level].getLevelNumber(level) : 0);
        } else if (numbers[level] == -1) {
            numbers[level] = start;
        } else {
            numbers[level]++;
        }
        for (int deeper = level + 1; deeper < numbers.length; deeper++) {
            if (numbers[deeper] != 0) {
                numbers[deeper] = -1;
            }
        }
    }
}
