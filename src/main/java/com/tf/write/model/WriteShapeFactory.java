package com.tf.write.model;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeFactory;

/**
 * The shapes of one layer of a text environment: the main text's, whose ids start at 1024, or
 * the headers' and footers', whose ids start at 2048.
 */
public class WriteShapeFactory extends ShapeFactory {

    /** the id the shapes of the main text start at */
    private static final int FIRST_ID = 1024;

    /** the first id of this factory's shapes */
    private final int firstId;

    private final ShapeContainer shapes = new ShapeContainer();

    public WriteShapeFactory(TextEnvironment environment) {
        this(environment, FIRST_ID);
    }

    /**
     * A factory of the environment whose shape ids start at firstId.
     */
    public WriteShapeFactory(TextEnvironment environment, int firstId) {
        this.firstId = firstId;
    }

    /**
     * The shape of this factory with the given id, or null: an id below the factory's range is
     * another factory's.
     */
    public DrawingShape findShape(int id) {
        return id >= firstId ? shapes.findShape(id) : null;
    }
}
