package com.tf.write.model.view5.view;

import com.tf.write.model.AbstractSectionsHolder;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.IBorderHolder;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Sizes of borders and the painting of cell borders. A border's size is in eighths of a point
 * and its space in points, as WordML gives them; the sides of a border holder are 0 top, 1 left,
 * 2 bottom, 3 right, and 6 and 7 the diagonals from the top left and the top right.
 */
public class SpacingCalculator {

    /** the styles of "no border" */
    private static final int NONE = 0;
    private static final int NIL = 66535;

    private SpacingCalculator() {
    }

    private static boolean isVisible(BorderStyle b) {
        return b != null && b.style != NONE && b.style != NIL;
    }

    /** The width of the border's line in layout units; 0 for no border. */
    public static int getBorderWidth(BorderStyle b) {
        if (!isVisible(b)) {
            return 0;
        }
        int w = Math.max(1, b.size) * UnitConverter.UNITS_PER_POINT / 8;
        // double and triple lines take three and five line widths
        if (b.style == 3) {
            w *= 3;
        } else if (b.style == 10 || b.style == 11) {
            w *= 5;
        }
        return Math.max(5, w);
    }

    /** The space between the border and the text, in layout units. */
    public static int getSpacing(BorderStyle b) {
        return isVisible(b) ? b.space * UnitConverter.UNITS_PER_POINT : 0;
    }

    /** The room the border takes next to the text: its space and its line. */
    public static int getBorderSpacing(BorderStyle b) {
        return getSpacing(b) + getBorderWidth(b);
    }

    /**
     * The width in pixels of each side's line of the holder at the zoom, as {top, left, bottom,
     * right}.
     */
    public static int[] computeSpacing(AbstractSectionsHolder holder, int level, DrawContext dc, Rectangle bounds,
            boolean outerX, boolean outerY) {
        int[] widths = new int[4];
        for (int side = 0; side < 4; side++) {
            BorderStyle b = side(holder, side);
            widths[side] = isVisible(b) ? UnitConverter.toScreenSize(getBorderWidth(b), dc.getScale()) : 0;
        }
        return widths;
    }

    private static BorderStyle side(AbstractSectionsHolder holder, int side) {
        return holder != null && holder.sections != null && side < holder.sections.length
                ? holder.sections[side] : null;
    }

    /**
     * Paints the holder's borders around bounds (pixels), each line inside the bounds, with the
     * line widths computeSpacing gave.
     */
    public static void paintBorders(DrawContext dc, IBorderHolder holder, Rectangle bounds, int[] widths) {
        Rectangle[] shapes = lineRectangles(bounds, widths);
        for (int side = 0; side < 4; side++) {
            BorderStyle b = side(holder, side);
            if (isVisible(b) && shapes[side] != null) {
                paintLine(dc.getGraphics(), b, shapes[side]);
            }
        }
        paintShading(dc.getGraphics(), dc.getScale(), 6, side(holder, 6), bounds);
        paintShading(dc.getGraphics(), dc.getScale(), 7, side(holder, 7), bounds);
    }

    /** The rectangles (pixels) the holder's four border lines take inside bounds, null for none. */
    public static Rectangle[] computeBorderShapes(AbstractSectionsHolder holder, int level, DrawContext dc,
            Rectangle bounds, boolean outerX, boolean outerY) {
        return lineRectangles(bounds, computeSpacing(holder, level, dc, bounds, outerX, outerY));
    }

    private static Rectangle[] lineRectangles(Rectangle r, int[] w) {
        Rectangle[] result = new Rectangle[4];
        if (w[0] > 0) {
            result[0] = new Rectangle(r.x, r.y, r.width, w[0]);
        }
        if (w[1] > 0) {
            result[1] = new Rectangle(r.x, r.y, w[1], r.height);
        }
        if (w[2] > 0) {
            result[2] = new Rectangle(r.x, r.y + r.height - w[2], r.width, w[2]);
        }
        if (w[3] > 0) {
            result[3] = new Rectangle(r.x + r.width - w[3], r.y, w[3], r.height);
        }
        return result;
    }

    /** Paints a border line filling the rectangle (pixels): solid, dotted, dashed or double. */
    private static void paintLine(Graphics2D g, BorderStyle b, Rectangle r) {
        g.setColor(b.color != null ? b.color : java.awt.Color.BLACK);
        boolean horizontal = r.width >= r.height;
        int t = horizontal ? r.height : r.width;
        if (b.style == 3 && t >= 3) {
            // double: two thin lines with a gap
            int line = Math.max(1, t / 3);
            if (horizontal) {
                g.fillRect(r.x, r.y, r.width, line);
                g.fillRect(r.x, r.y + r.height - line, r.width, line);
            } else {
                g.fillRect(r.x, r.y, line, r.height);
                g.fillRect(r.x + r.width - line, r.y, line, r.height);
            }
            return;
        }
        if (b.style == 6 || b.style == 7 || b.style == 8) {
            Stroke old = g.getStroke();
            float dash = b.style == 6 ? t : 3 * t;
            g.setStroke(new BasicStroke(t, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {dash, Math.max(1, t)}, 0));
            if (horizontal) {
                g.drawLine(r.x, r.y + t / 2, r.x + r.width, r.y + t / 2);
            } else {
                g.drawLine(r.x + t / 2, r.y, r.x + t / 2, r.y + r.height);
            }
            g.setStroke(old);
            return;
        }
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    /**
     * Paints the grid of a table: for each grid place a cell covers, the cell's borders around
     * its rectangle (pixels), except the sides marked in noPaint ([row][column][side]).
     */
    public static void paintGrid(DrawContext dc, GridCell[][] cells, Rectangle[][] bounds,
            AbstractSectionsHolder[][] borders, boolean[][][] noPaint) {
        Graphics2D g = dc.getGraphics();
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[row].length; col++) {
                if (cells[row][col] == null || borders[row][col] == null || bounds[row][col] == null) {
                    continue;
                }
                Rectangle r = bounds[row][col];
                for (int side = 0; side < 4; side++) {
                    if (noPaint != null && noPaint[row][col][side]) {
                        continue;
                    }
                    BorderStyle b = side(borders[row][col], side);
                    if (!isVisible(b)) {
                        continue;
                    }
                    int w = UnitConverter.toScreenSize(getBorderWidth(b), dc.getScale());
                    // the lines are centred on the grid lines
                    Rectangle line;
                    switch (side) {
                    case 0:
                        line = new Rectangle(r.x - w / 2, r.y - w / 2, r.width + w, w);
                        break;
                    case 1:
                        line = new Rectangle(r.x - w / 2, r.y - w / 2, w, r.height + w);
                        break;
                    case 2:
                        line = new Rectangle(r.x - w / 2, r.y + r.height - w / 2, r.width + w, w);
                        break;
                    default:
                        line = new Rectangle(r.x + r.width - w / 2, r.y - w / 2, w, r.height + w);
                        break;
                    }
                    paintLine(g, b, line);
                }
            }
        }
    }

    /** Paints a cell's diagonal border (side 6 from the top left, 7 from the top right) in bounds (pixels). */
    public static void paintShading(Graphics g, float zoom, int side, BorderStyle b, Rectangle bounds) {
        if (!isVisible(b) || bounds == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        Stroke old = g2.getStroke();
        g2.setColor(b.color != null ? b.color : java.awt.Color.BLACK);
        g2.setStroke(new BasicStroke(UnitConverter.toScreenSize(getBorderWidth(b), zoom)));
        if (side == 6) {
            g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
        } else {
            g2.drawLine(bounds.x + bounds.width, bounds.y, bounds.x, bounds.y + bounds.height);
        }
        g2.setStroke(old);
    }
}
