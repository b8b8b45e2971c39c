package com.tf.write.model.view5.view;

import com.tf.write.Config;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.view5.utils.AntialiasSupport;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.control.ruler.TabStop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the views paint: a Graphics2D in device pixels and the zoom. The views give coordinates
 * in layout units (twips) from the page's top-left corner, where the graphics' origin must lie;
 * the context turns them into pixels (a pixel is 15 layout units at zoom 1). Fonts are given in
 * points and drawn at the zoom.
 */
public class DrawContext {

    /** the alignments a span layout can have */
    public static final int DEFAULT_ALIGNMENT = 0;
    public static final int RESET_ALIGNMENT = -1;

    private Graphics2D graphics;

    private float scale = 1.0f;

    private boolean printing;

    private boolean preview;

    private Font font;

    private final Map<Font, Font> scaledFonts = new HashMap<Font, Font>();

    /** the graphics saved by saveState, pushClip and clipHorizontally */
    private final ArrayList<Graphics2D> saved = new ArrayList<Graphics2D>();

    public DrawContext() {
    }

    public DrawContext(Graphics2D g, float scale, boolean printing) {
        setGraphics(g);
        setScale(scale);
        this.printing = printing;
    }

    // ------------------------------------------------------------------ state

    public void setGraphics(Graphics2D g) {
        this.graphics = g;
        if (g != null) {
            g.addRenderingHints(AntialiasSupport.getRenderingHints());
        }
    }

    /** The graphics, in device pixels. */
    public Graphics2D getGraphics() {
        return graphics;
    }

    public void setScale(float scale) {
        if (scale != this.scale) {
            scaledFonts.clear();
        }
        this.scale = scale;
    }

    /** The zoom: 1 is 100 percent. */
    public float getScale() {
        return scale;
    }

    public float getZoom() {
        return getScale();
    }

    /** Whether the pages are printed: no marks, grid lines or shading of the screen. */
    public boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    /** Whether the pages are shown as a print preview. */
    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /** The transform from layout units to the graphics' pixels. */
    public AffineTransform getTransform() {
        float s = scale / UnitConverter.UNITS_PER_PIXEL;
        return AffineTransform.getScaleInstance(s, s);
    }

    private float px(float units) {
        return units * scale / UnitConverter.UNITS_PER_PIXEL;
    }

    private int ipx(int units) {
        return UnitConverter.toPixels(units, scale);
    }

    private Rectangle toScreen(int x, int y, int w, int h) {
        return UnitConverter.toScreen(new Rectangle(x, y, w, h), scale);
    }

    // ------------------------------------------------------------------ colour, stroke, font

    public void setColor(Color c) {
        graphics.setColor(c);
    }

    public Color getColor() {
        return graphics.getColor();
    }

    /** Sets the stroke; its width is in pixels. */
    public void setStroke(Stroke s) {
        graphics.setStroke(s);
    }

    public Stroke getStroke() {
        return graphics.getStroke();
    }

    /** The stroke of a border: its width at the zoom, dashed or dotted by its style. */
    public Stroke createStroke(BorderStyle border) {
        if (border == null) {
            return null;
        }
        float width = Math.max(1f, px(SpacingCalculator.getBorderWidth(border)));
        switch (border.style) {
        case 6: // dotted
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {width, width}, 0);
        case 7: // dashed
        case 8:
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {3 * width, 2 * width}, 0);
        default:
            return new BasicStroke(width);
        }
    }

    /** Sets the font, sized in points. */
    public void setFont(Font f) {
        this.font = f;
        if (f == null) {
            return;
        }
        Font scaled = scaledFonts.get(f);
        if (scaled == null) {
            scaled = f.deriveFont(px(f.getSize2D() * UnitConverter.UNITS_PER_POINT));
            scaledFonts.put(f, scaled);
        }
        graphics.setFont(scaled);
    }

    public Font getFont() {
        return font;
    }

    // ------------------------------------------------------------------ drawing

    public void drawLine(int x1, int y1, int x2, int y2) {
        graphics.draw(new Line2D.Float(px(x1), px(y1), px(x2), px(y2)));
    }

    public void drawRect(int x, int y, int w, int h) {
        Rectangle r = toScreen(x, y, w, h);
        graphics.drawRect(r.x, r.y, Math.max(0, r.width - 1), Math.max(0, r.height - 1));
    }

    public void drawBounds(int x, int y, int w, int h) {
        drawRect(x, y, w, h);
    }

    /** Fills a rectangle in layout units; a thin one (a rule) stays at least a pixel wide or high. */
    public void fillRect(int x, int y, int w, int h) {
        Rectangle r = toScreen(x, y, w, h);
        graphics.fillRect(r.x, r.y, w > 0 ? Math.max(1, r.width) : r.width, h > 0 ? Math.max(1, r.height) : r.height);
    }

    public void fillRect(Rectangle r) {
        fillRect(r.x, r.y, r.width, r.height);
    }

    /** Fills a shape given in layout units. */
    public void fill(Shape s) {
        graphics.fill(getTransform().createTransformedShape(s));
    }

    /** Draws a character with its baseline at y. */
    public void drawChar(char c, float x, int y) {
        if (c < 0x20) {
            return;
        }
        graphics.drawString(String.valueOf(c), px(x), px(y));
    }

    public void drawString(String s, float x, int y) {
        graphics.drawString(s, px(x), px(y));
    }

    /** Draws the mark of a line break on screen when marks are shown. */
    public void drawLineBreak(float x, int y) {
        if (printing || !(Config.showFormatMarks || Config.showAllMarks)) {
            return;
        }
        Color old = graphics.getColor();
        graphics.setColor(Color.GRAY);
        graphics.drawString("\u00b6", px(x), px(y));
        graphics.setColor(old);
    }

    /** Draws a marker (a bookmark's place) on screen when marks are shown. */
    public void drawMarker(float x, int y) {
        if (printing || !(Config.showFormatMarks || Config.showAllMarks)) {
            return;
        }
        Color old = graphics.getColor();
        graphics.setColor(Color.GRAY);
        int sx = Math.round(px(x));
        int sy = Math.round(px(y));
        graphics.drawLine(sx, sy, sx, sy - Math.max(4, ipx(200)));
        graphics.setColor(old);
    }

    /**
     * Draws a tab from x over width w: on screen with marks shown, an arrow in the middle of the
     * space; the stop it reaches may be null.
     */
    public void drawTab(int x, int y, int w, int ascent, int descent, TabStop stop, AttributeSet2 attrs) {
        if (printing || !(Config.showFormatMarks || Config.showAllMarks) || w <= 0) {
            return;
        }
        Color old = graphics.getColor();
        graphics.setColor(Color.GRAY);
        float x0 = px(x + w / 4f);
        float x1 = px(x + w - w / 4f);
        float ym = px(y - ascent / 4f);
        float head = Math.max(2f, px(60));
        graphics.draw(new Line2D.Float(x0, ym, x1, ym));
        graphics.draw(new Line2D.Float(x1 - head, ym - head, x1, ym));
        graphics.draw(new Line2D.Float(x1 - head, ym + head, x1, ym));
        graphics.setColor(old);
    }

    /** Draws a frame with lines of the given width in layout units. */
    public void drawBorder(int x, int y, int w, int h, float thickness) {
        Stroke old = graphics.getStroke();
        graphics.setStroke(new BasicStroke(Math.max(1f, px(thickness))));
        drawRect(x, y, w, h);
        graphics.setStroke(old);
    }

    /**
     * Draws a text decoration line (an underline other than single or double) of the given
     * style from x over width at y, with the thickness in layout units: 1 words (drawn by the
     * caller word by word), 3 thick, 4 dotted, 5 dashed, 6 dot-dash, 7 dot-dot-dash, 8 wave,
     * else a plain line.
     */
    public void drawSelection(int style, int x, int y, int width, float thickness) {
        float t = Math.max(1f, px(thickness));
        float x0 = px(x);
        float x1 = px(x + width);
        float yy = px(y);
        Stroke old = graphics.getStroke();
        switch (style) {
        case 3:
            graphics.setStroke(new BasicStroke(2 * t));
            break;
        case 4:
            graphics.setStroke(new BasicStroke(t, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {t, t}, 0));
            break;
        case 5:
            graphics.setStroke(new BasicStroke(t, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {4 * t, 2 * t}, 0));
            break;
        case 6:
            graphics.setStroke(new BasicStroke(t, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {4 * t, 2 * t, t, 2 * t}, 0));
            break;
        case 7:
            graphics.setStroke(new BasicStroke(t, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {4 * t, 2 * t, t, 2 * t, t, 2 * t}, 0));
            break;
        case 8:
            graphics.setStroke(new BasicStroke(t));
            drawWave(x0, x1, yy, Math.max(2f, 2 * t));
            graphics.setStroke(old);
            return;
        default:
            graphics.setStroke(new BasicStroke(t));
            break;
        }
        graphics.draw(new Line2D.Float(x0, yy, x1, yy));
        graphics.setStroke(old);
    }

    public void fillSelection(int style, int x, int y, int width, float thickness) {
        drawSelection(style, x, y, width, thickness);
    }

    private void drawWave(float x0, float x1, float y, float amplitude) {
        java.awt.geom.Path2D.Float path = new java.awt.geom.Path2D.Float();
        path.moveTo(x0, y);
        boolean up = true;
        for (float x = x0; x < x1; x += amplitude) {
            path.lineTo(Math.min(x + amplitude, x1), up ? y - amplitude / 2 : y + amplitude / 2);
            up = !up;
        }
        graphics.draw(path);
    }

    // ------------------------------------------------------------------ clips and states

    /** Saves the graphics' state; restoreState takes it back. Always true. */
    public boolean saveState(Object unused) {
        saved.add(graphics);
        graphics = (Graphics2D) graphics.create();
        return true;
    }

    public void restoreState() {
        if (!saved.isEmpty()) {
            graphics.dispose();
            graphics = saved.remove(saved.size() - 1);
        }
    }

    /**
     * Clips to the rectangle (layout units) until popClip; false, with nothing to pop, when the
     * rectangle is empty.
     */
    public boolean pushClip(Rectangle r) {
        if (r == null || r.width <= 0 || r.height <= 0) {
            return false;
        }
        saveState(null);
        graphics.clip(toScreen(r.x, r.y, r.width, r.height));
        return true;
    }

    public void popClip() {
        restoreState();
    }

    /**
     * Clips to the band from xMin to xMax (layout units; -1 leaves a side open) until
     * restoreState. Always true.
     */
    public boolean clipHorizontally(int xMin, int xMax) {
        saveState(null);
        if (xMin != -1 || xMax != -1) {
            int left = xMin == -1 ? -1000000 : ipx(xMin);
            int right = xMax == -1 ? 1000000 : ipx(xMax);
            graphics.clipRect(left, -1000000, right - left, 2000000);
        }
        return true;
    }

    /** The clip in layout units, or null when there is none. */
    public Rectangle getClipBounds() {
        Rectangle c = graphics.getClipBounds();
        return c == null ? null : UnitConverter.toLayout(c, scale);
    }
}
