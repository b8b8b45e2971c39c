package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.view5.layout.FloatingShape;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A line format that also carries the shapes placed in the line, by the offset of their element.
 */
public class ExtendedFormatInfo extends FormatInfo {

    private final TreeMap<Integer, FloatingShape> shapes = new TreeMap<Integer, FloatingShape>();

    private ExtendedFormatInfo() {
        super(null);
    }

    /** A copy of the format that can carry shapes; an extended format is returned as it is. */
    public static ExtendedFormatInfo wrap(FormatInfo info) {
        if (info instanceof ExtendedFormatInfo) {
            return (ExtendedFormatInfo) info;
        }
        ExtendedFormatInfo e = new ExtendedFormatInfo();
        e.copyFrom(info);
        return e;
    }

    /** Adds the shapes of a map from Integer offset to FloatingShape. */
    public void setAttributes(HashMap positionedObjects) {
        if (positionedObjects == null) {
            return;
        }
        for (Object o : positionedObjects.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            shapes.put((Integer) entry.getKey(), (FloatingShape) entry.getValue());
        }
    }

    public boolean hasShape() {
        return !shapes.isEmpty();
    }

    /** The shapes of the line in offset order. */
    public FloatingShape[] getShape() {
        return shapes.values().toArray(new FloatingShape[shapes.size()]);
    }
}
