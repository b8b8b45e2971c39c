/* Stand-in for the outside drawing engine class com.tf.drawing.Shape: a VML shape with a type, adjustments and a path. */
package com.tf.drawing;

import com.tf.drawing.vml.VmlPath;

/**
 * A VML shape: a shape type (the VML o:spt number; 0 means the shape's own path), adjust values
 * and an optional path.
 */
public class Shape extends DrawingShape {

    private int shapeType;
    private AdjustmentList adjustments;
    private VmlPath path;

    public Shape() {
    }

    /** Makes a shape of the given VML shape type. */
    Shape(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setAdjustments(AdjustmentList adjustments) {
        this.adjustments = adjustments;
    }

    public void setPath(VmlPath path) {
        this.path = path;
    }

    /** Returns the shape's own path, or null. */
    VmlPath getPath() {
        return path;
    }
}
