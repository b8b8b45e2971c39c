package com.tf.write.model.view5.format;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.writefilter.drawing.ShapeFormat;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Places floating shapes on the page and tells how text wraps around them.
 */
public class PositionCalculator {

    /** The drawing property that holds the VML wrap type (w10:wrap type), a String. */
    public static final String WRAP = "wrap";

    /**
     * The drawing properties that hold what a floating shape's place is measured from (the VML
     * style's mso-position-horizontal-relative and mso-position-vertical-relative), Strings:
     * "page", "margin", else the column (horizontal) or the paragraph (vertical).
     */
    public static final String HORIZONTAL_RELATIVE = "mso-position-horizontal-relative";
    public static final String VERTICAL_RELATIVE = "mso-position-vertical-relative";

    /**
     * The drawing property that holds a floating shape's stacking order (the VML style's
     * z-index), an Integer: a shape lies over those of lower ones; 0 when absent.
     */
    public static final String Z_INDEX = "z-index";

    private PositionCalculator() {
    }

    /** The stacking order of a floating shape: its Z_INDEX, 0 when it has none. */
    public static int getZIndex(DrawingShape shape) {
        Object z = shape != null ? shape.getProperty(Z_INDEX) : null;
        return z instanceof Integer ? ((Integer) z).intValue() : 0;
    }

    /**
     * The top-left corner of a floating shape on the page: its bounds are taken as an offset
     * from what its anchors name (HORIZONTAL_RELATIVE: the page, else the left margin;
     * VERTICAL_RELATIVE: the page, the top margin, else the paragraph that anchors it, which lies
     * context.currentOffset below the top margin); a shape without bounds goes where the line has
     * come to.
     */
    public static Point calculate(DrawingShape shape, int pageWidth, int pageHeight, int marginLeft,
            int marginTop, LayoutContext context, float wrappingWidth, boolean placed) {
        Rectangle r = shape != null ? shape.getBounds() : null;
        int x;
        int y;
        if (r != null) {
            Object horizontal = shape.getProperty(HORIZONTAL_RELATIVE);
            Object vertical = shape.getProperty(VERTICAL_RELATIVE);
            x = ("page".equals(horizontal) ? 0 : marginLeft) + r.x;
            y = ("page".equals(vertical) ? 0 : marginTop) + r.y;
            if (!"page".equals(vertical) && !"margin".equals(vertical) && context != null) {
                y += context.currentOffset;
            }
        } else {
            x = marginLeft + (int) wrappingWidth;
            y = marginTop + (context != null ? context.currentOffset : 0);
        }
        int w = r != null ? Math.abs(r.width) : 0;
        int h = r != null ? Math.abs(r.height) : 0;
        // keep the shape on the page
        if (pageWidth > 0) {
            x = Math.max(0, Math.min(x, pageWidth - w));
        }
        if (pageHeight > 0) {
            y = Math.max(0, Math.min(y, pageHeight - h));
        }
        return new Point(x, y);
    }

    /**
     * The kind of a VML position (the style's position value): 0 in line with the text ("static"
     * or none), 1 placed on the page ("absolute"), 2 moved from its place in the line ("relative").
     */
    public static int getPositionType(String position) {
        if ("absolute".equals(position)) {
            return 1;
        }
        return "relative".equals(position) ? 2 : 0;
    }

    /**
     * How text wraps around the shape: 0 in line with the text, 1 tight, 2 top and bottom,
     * 3 behind the text, 4 in front of the text, 6 square.
     */
    public static int getWrapType(DrawingShape shape) {
        if (shape == null) {
            return 0;
        }
        ShapeFormat format = shape.getFormat();
        boolean floating = format != null ? format.isFloating() : "absolute".equals(shape.getPosition());
        if (!floating) {
            return 0;
        }
        Object wrap = shape.getProperty(WRAP);
        if ("square".equals(wrap)) {
            return 6;
        }
        if ("tight".equals(wrap) || "through".equals(wrap)) {
            return 1;
        }
        if ("topAndBottom".equals(wrap)) {
            return 2;
        }
        if ("behind".equals(wrap)) {
            return 3;
        }
        return 4;
    }
}
