/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeRenderer: paints shapes plainly. */
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import com.tf.drawing.util.ShapeUtils;
import com.tf.drawing.vml.VmlPath;
import com.tf.writefilter.drawing.DrawingKeys;

/**
 * Paints shapes plainly: a picture as its image, a group as its shapes, any other shape as its
 * outline (by VML type: rectangle 1, round rectangle 2, ellipse 3, arc 19, line 20; else its own
 * path, else its bounding rectangle) filled with its fill colour. A text box (202) is painted as
 * its frame; its text is the host's to paint. A shape turns about its middle by its rotation and
 * has its shadow, a rectangle of the shadow colour, behind it.
 */
public class ShapeRenderer {

    /** Colour of the frame shown for a picture whose image is missing. */
    private static final Color MISSING_IMAGE_FRAME = Color.LIGHT_GRAY;

    /** How far, in pixels, a shadow lies to the right of and below its shape. */
    private static final int SHADOW_OFFSET = 4;

    /**
     * Paints a shape into a rectangle of the graphics.
     *
     * @param g the graphics to paint on
     * @param shape the shape
     * @param area where the shape's bounds land on the graphics
     */
    public void paint(Graphics2D g, DrawingShape shape, Rectangle area) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Object rotation = shape.getProperty(DrawingKeys.ROTATION);
            if (rotation instanceof Integer) {
                g2.rotate(Math.toRadians((Integer) rotation), area.getCenterX(), area.getCenterY());
            }
            Object shadow = shape.getProperty(DrawingKeys.SHADOW);
            if (shadow instanceof Color) {
                g2.setColor((Color) shadow);
                g2.fill(new Rectangle(area.x + SHADOW_OFFSET, area.y + SHADOW_OFFSET, area.width, area.height));
            }
            if (ShapeUtils.hasFlip(shape.getProperties())) {
                flip(g2, (String) shape.getProperty(DrawingKeys.FLIP), area);
            }
            if (shape instanceof ShapeContainer) {
                paintShapes(g2, (ShapeContainer) shape, area);
            } else if (shape instanceof PictureShape) {
                paintPicture(g2, (PictureShape) shape, area);
            } else {
                paintOutline(g2, shape, area);
            }
        } finally {
            g2.dispose();
        }
    }

    /** Mirrors the graphics around the middle of the area: "x" left to right, "y" top to bottom. */
    private static void flip(Graphics2D g, String flip, Rectangle area) {
        if (flip.indexOf('x') >= 0) {
            g.translate(2 * area.x + area.width, 0);
            g.scale(-1, 1);
        }
        if (flip.indexOf('y') >= 0) {
            g.translate(0, 2 * area.y + area.height);
            g.scale(1, -1);
        }
    }

    /**
     * Paints the shapes of a group or layer, placing their bounds relative to the group's
     * coordinate space (DrawingKeys.COORDINATES), else to the group's bounds.
     */
    private void paintShapes(Graphics2D g, ShapeContainer group, Rectangle area) {
        Object coordinates = group.getProperty(DrawingKeys.COORDINATES);
        Rectangle groupBounds = coordinates instanceof Rectangle ? (Rectangle) coordinates : group.getBounds();
        for (int i = 0; i < group.getShapeCount(); i++) {
            DrawingShape shape = group.getShape(i);
            Rectangle bounds = shape.getBounds();
            if (bounds == null) {
                continue;
            }
            Rectangle target;
            if (groupBounds != null && groupBounds.width > 0 && groupBounds.height > 0) {
                double sx = area.width / (double) groupBounds.width;
                double sy = area.height / (double) groupBounds.height;
                target = new Rectangle(
                        (int) Math.round(area.x + (bounds.x - groupBounds.x) * sx),
                        (int) Math.round(area.y + (bounds.y - groupBounds.y) * sy),
                        (int) Math.round(bounds.width * sx),
                        (int) Math.round(bounds.height * sy));
            } else {
                target = new Rectangle(area.x + bounds.x, area.y + bounds.y, bounds.width, bounds.height);
            }
            paint(g, shape, target);
        }
    }

    /** Paints the picture's image, cropped, scaled into the area; then its fill and outline. */
    private void paintPicture(Graphics2D g, PictureShape picture, Rectangle area) {
        Image image = picture.getImage();
        int width = image == null ? -1 : image.getWidth(null);
        int height = image == null ? -1 : image.getHeight(null);
        if (width <= 0 || height <= 0) {
            g.setColor(MISSING_IMAGE_FRAME);
            g.draw(new Rectangle2D.Double(area.x, area.y, area.width, area.height));
            return;
        }
        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;
        CropInfo crop = picture.getImageFormat() == null ? null : picture.getImageFormat().getCrop();
        if (crop != null) {
            left = clamp((int) Math.round(width * crop.left), 0, width - 1);
            top = clamp((int) Math.round(height * crop.top), 0, height - 1);
            right = clamp(width - (int) Math.round(width * crop.right), left + 1, width);
            bottom = clamp(height - (int) Math.round(height * crop.bottom), top + 1, height);
        }
        g.drawImage(image, area.x, area.y, area.x + area.width, area.y + area.height,
                left, top, right, bottom, null);
        paintOutline(g, picture, area);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Fills the shape's outline with its fill colour and strokes it with its line colour. */
    private void paintOutline(Graphics2D g, DrawingShape shape, Rectangle area) {
        int type = shape instanceof Shape ? ((Shape) shape).getShapeType() : 0;
        VmlPath path = shape instanceof Shape ? ((Shape) shape).getPath() : null;
        java.awt.Shape outline;
        java.awt.Shape fillArea;
        if (path != null) {
            outline = fit(path.getPath(), area);
            fillArea = outline;
        } else if (type == 20) {
            outline = new Line2D.Double(area.x, area.y, area.getMaxX(), area.getMaxY());
            fillArea = null;
        } else if (type == 19) {
            outline = new Arc2D.Double(area, 0, 90, Arc2D.OPEN);
            fillArea = new Arc2D.Double(area, 0, 90, Arc2D.PIE);
        } else if (type == 3) {
            outline = new Ellipse2D.Double(area.x, area.y, area.width, area.height);
            fillArea = outline;
        } else if (type == 2) {
            double arc = Math.min(area.width, area.height) / 3.0;
            outline = new RoundRectangle2D.Double(area.x, area.y, area.width, area.height, arc, arc);
            fillArea = outline;
        } else {
            outline = new Rectangle2D.Double(area.x, area.y, area.width, area.height);
            fillArea = outline;
        }
        if (fillArea != null && shape.getFillColor() != null) {
            g.setColor(shape.getFillColor());
            g.fill(fillArea);
        }
        if (shape.getLineColor() != null) {
            g.setColor(shape.getLineColor());
            g.setStroke(new BasicStroke(shape.getLineWidth()));
            g.draw(outline);
        }
    }

    /** Scales and moves a path so that its bounding box fills the area. */
    private static java.awt.Shape fit(Path2D path, Rectangle area) {
        Rectangle2D box = path.getBounds2D();
        double sx = box.getWidth() > 0 ? area.width / box.getWidth() : 1;
        double sy = box.getHeight() > 0 ? area.height / box.getHeight() : 1;
        AffineTransform transform = new AffineTransform();
        transform.translate(area.x, area.y);
        transform.scale(sx, sy);
        transform.translate(-box.getX(), -box.getY());
        return transform.createTransformedShape(path);
    }
}
