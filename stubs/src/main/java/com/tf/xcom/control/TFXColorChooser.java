/* Replacement of the outside library class com.tf.xcom.control.TFXColorChooser: the drawing tools' colour button. */
package com.tf.xcom.control;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JMenuItem;

import com.tf.common.control.TFColorChooser;

/**
 * The colour button of the drawing tools. Its icon shows what the colour applies to.
 */
@SuppressWarnings("serial")
public class TFXColorChooser extends TFColorChooser {

    /** Icon type: fill colour. */
    private static final int ICON_FILL = 1;
    /** Icon type: line colour. */
    private static final int ICON_LINE = 2;
    /** Icon type: shadow colour. */
    private static final int ICON_SHADOW = 4;
    /** Icon type: font colour. */
    private static final int ICON_FONT = 8;

    private final int iconType;

    /**
     * @param columns the number of colour columns the caller asks for (JColorChooser's swatches
     *            keep their own layout)
     * @param iconType 1 fill, 2 line, 4 shadow, 8 font colour
     * @param options option flags of the chooser; none changes this replacement
     * @param noLine whether the popup offers "No Line", which selects no colour
     */
    public TFXColorChooser(int columns, int iconType, int options, boolean noLine) {
        this.iconType = iconType;
        if (noLine) {
            JMenuItem none = new JMenuItem("No Line");
            none.addActionListener(e -> pick(null));
            getPopupMenu().add(none, 0);
        }
    }

    @Override
    protected void paintMark(Graphics g, int x, int y) {
        g.setColor(Color.DARK_GRAY);
        switch (iconType) {
        case ICON_FONT:
            g.drawString("A", x + 4, y + 10);
            break;
        case ICON_LINE:
            g.drawLine(x + 2, y + 9, x + 13, y + 2);
            break;
        case ICON_SHADOW:
            g.fillRect(x + 5, y + 4, 9, 7);
            g.setColor(Color.WHITE);
            g.fillRect(x + 2, y + 1, 9, 7);
            g.setColor(Color.DARK_GRAY);
            g.drawRect(x + 2, y + 1, 9, 7);
            break;
        case ICON_FILL:
        default:
            g.drawRect(x + 3, y + 1, 9, 9);
            break;
        }
    }
}
