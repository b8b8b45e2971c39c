package com.tf.write.model.field;

import java.util.ArrayList;

/**
 * The laid-out content of a formula field, as the line formatter measures it: its parts
 * (nodes) and the form of its text.
 */
public interface FieldContent {

    /**
     * The form of the field's text.
     *
     * @throws FieldConstants when the field has no form the view can show
     */
    FieldFormat getFormat() throws FieldConstants;

    /**
     * The parts of the field, side by side, in order.
     */
    ArrayList<FieldNode> getNodes();
}
