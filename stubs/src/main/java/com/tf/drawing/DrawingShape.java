/* Stand-in for the outside drawing engine class com.tf.drawing.DrawingShape: the data of one shape. */
package com.tf.drawing;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.RectangleBounds;
import com.tf.writefilter.drawing.ShapeFormat;

/**
 * One shape of a drawing: an id, bounds, colours, a property map, and its place in a container.
 * Bounds are kept in the units of whoever sets them; {@link ShapeRenderer} paints a shape into a
 * rectangle the caller chooses.
 */
public abstract class DrawingShape implements Copyable, Cloneable {

    private long id;
    private Rectangle bounds;
    private String position;
    private Color fillColor = Color.WHITE;
    private Color lineColor = Color.BLACK;
    private float lineWidth = 1f;
    private Map<Object, Object> properties = new HashMap<Object, Object>();

    /** The container that holds this shape; set by {@link ShapeContainer}. */
    ShapeContainer parent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** Returns a copy of the bounds, or null when none were set. */
    public Rectangle getBounds() {
        return bounds == null ? null : new Rectangle(bounds);
    }

    public void setBounds(RectangleBounds bounds) {
        this.bounds = bounds.getRectangle();
    }

    /** Returns the map of the shape's properties; callers put and read their keys there. */
    public Map<Object, Object> getProperties() {
        return properties;
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /** Returns the format kept under {@link DrawingKeys#FORMAT}, or null. */
    public ShapeFormat getFormat() {
        return (ShapeFormat) properties.get(DrawingKeys.FORMAT);
    }

    /** Returns the VML position value ("absolute", "relative", "static"), or null when unset. */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /** Returns the fill colour, or null when the shape is not filled. */
    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    /** Returns the outline colour, or null when the shape has no outline. */
    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    /** Returns the outline width in the units of the graphics the shape is painted on. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Returns the container that holds this shape, or null. */
    public ShapeContainer getParent() {
        return parent;
    }

    /**
     * Returns a copy of this shape with a property map of its own, held by no container. A
     * group's copy holds copies of its shapes.
     */
    public DrawingShape copy() {
        try {
            DrawingShape copy = (DrawingShape) clone();
            copy.properties = new HashMap<Object, Object>(properties);
            copy.parent = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the drawing of the container that holds this shape, or null. */
    public Drawing getOwner() {
        return parent == null ? null : parent.getOwner();
    }
}
