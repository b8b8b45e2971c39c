package com.tf.write.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Conversions between the units of the program.
 * <ul>
 * <li>Layout units are twips, 1/1440 inch: page sizes, indents and every layout box.</li>
 * <li>Points, 1/72 inch, are 20 layout units: font sizes, and the measures of a font, whose size
 * is in points ("pixels" of a font drawn unscaled).</li>
 * <li>Screen pixels are 1/96 inch at zoom 1, so a pixel is 15 layout units divided by the zoom
 * (a zoom of 1.5 is 150 percent).</li>
 * <li>A paragraph's text is read into a buffer; a document offset maps to a buffer index by the
 * difference between the buffer's base index and the offset it was read from.</li>
 * </ul>
 */
public class UnitConverter {

    /** layout units in a point */
    public static final int UNITS_PER_POINT = 20;

    /** layout units in a screen pixel at zoom 1 */
    public static final float UNITS_PER_PIXEL = 15f;

    private UnitConverter() {
    }

    // ------------------------------------------------------------------ buffer indexes

    /** The buffer index of a document offset, for a buffer whose base index holds docOffset. */
    public static int toOffset(int base, int docOffset, int offset) {
        return base + (offset - docOffset);
    }

    public static int toPosition(int base, int docOffset, int offset) {
        return toOffset(base, docOffset, offset);
    }

    /** The document offset of a buffer index, for a buffer whose base index holds docOffset. */
    public static int toIndex(int base, int docOffset, int index) {
        return docOffset + (index - base);
    }

    public static int toCharIndex(int base, int docOffset, int index) {
        return toIndex(base, docOffset, index);
    }

    // ------------------------------------------------------------------ points and fonts

    /** Points in layout units. */
    public static int pointsToUnits(int points) {
        return points * UNITS_PER_POINT;
    }

    public static int toPixels(int points) {
        return pointsToUnits(points);
    }

    public static int toPixels(float points) {
        return Math.round(points * UNITS_PER_POINT);
    }

    /** A measure of an unscaled font (in points) in layout units. */
    public static int pixelsToUnits(int fontPixels) {
        return fontPixels * UNITS_PER_POINT;
    }

    /** A font size in twentieths of a point (half points times ten) in points. */
    public static float toFontSize(float twentieths) {
        return twentieths / UNITS_PER_POINT;
    }

    /** A font size in points for the layout: the same size. */
    public static float scaleFontSize(float points) {
        return points;
    }

    /** Drawing units are layout units. */
    public static int toDrawingUnits(int units) {
        return units;
    }

    public static int convert(int units) {
        return units;
    }

    // ------------------------------------------------------------------ screen

    /** Layout units in screen pixels at the zoom. */
    public static int toPixels(int units, float zoom) {
        return Math.round(units * zoom / UNITS_PER_PIXEL);
    }

    public static int toScreen(int units, float zoom) {
        return toPixels(units, zoom);
    }

    public static int scaleInt(int units, float zoom) {
        return toPixels(units, zoom);
    }

    public static int layoutToPixel(int units, float zoom) {
        return toPixels(units, zoom);
    }

    public static int zoomLength(int units, float zoom) {
        return toPixels(units, zoom);
    }

    /** A line width in pixels, at least one. */
    public static int toScreenSize(int units, float zoom) {
        return Math.max(1, toPixels(units, zoom));
    }

    public static float scaleFloat(float units, float zoom) {
        return units * zoom / UNITS_PER_PIXEL;
    }

    /** Screen pixels in layout units at the zoom. */
    public static int fromPixels(int pixels, float zoom) {
        return Math.round(pixels * UNITS_PER_PIXEL / zoom);
    }

    public static int fromScreen(int pixels, float zoom) {
        return fromPixels(pixels, zoom);
    }

    public static int pixelToLayout(int pixels, float zoom) {
        return fromPixels(pixels, zoom);
    }

    public static int toLayoutUnits(int pixels, float zoom) {
        return fromPixels(pixels, zoom);
    }

    /** A rectangle in layout units on the screen: its corners are rounded, so rectangles that meet still meet. */
    public static Rectangle toScreen(Rectangle r, float zoom) {
        int x0 = toPixels(r.x, zoom);
        int y0 = toPixels(r.y, zoom);
        int x1 = toPixels(r.x + r.width, zoom);
        int y1 = toPixels(r.y + r.height, zoom);
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }

    public static Rectangle zoom(Rectangle r, float zoom) {
        return toScreen(r, zoom);
    }

    public static Shape zoom(Shape s, float zoom) {
        return toScreen(s, zoom);
    }

    public static Rectangle toScreenBounds(Rectangle r, float zoom) {
        return toScreen(r, zoom);
    }

    /** A shape in layout units on the screen. */
    public static Shape toScreen(Shape s, float zoom) {
        if (s == null) {
            return null;
        }
        if (s instanceof Rectangle) {
            return toScreen((Rectangle) s, zoom);
        }
        return AffineTransform.getScaleInstance(zoom / UNITS_PER_PIXEL, zoom / UNITS_PER_PIXEL)
                .createTransformedShape(s);
    }

    /** A rectangle on the screen in layout units. */
    public static Rectangle toLayout(Rectangle r, float zoom) {
        int x0 = fromPixels(r.x, zoom);
        int y0 = fromPixels(r.y, zoom);
        int x1 = fromPixels(r.x + r.width, zoom);
        int y1 = fromPixels(r.y + r.height, zoom);
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }

    /** A shape on the screen in layout units. */
    public static Shape toLayout(Shape s, float zoom) {
        if (s == null) {
            return null;
        }
        if (s instanceof Rectangle) {
            return toLayout((Rectangle) s, zoom);
        }
        return AffineTransform.getScaleInstance(UNITS_PER_PIXEL / zoom, UNITS_PER_PIXEL / zoom)
                .createTransformedShape(s);
    }

    public static Shape unzoom(Shape s, float zoom) {
        return toLayout(s, zoom);
    }

    /** The shape through the transform. */
    public static Shape transformShape(Shape s, AffineTransform transform) {
        return transform == null ? s : transform.createTransformedShape(s);
    }
}
