package com.tf.write.model;

/**
 * Marker value for text in a drawing.
 */
class TextInDrawingMarker extends ErrorValue
{
    /**
     * The private constructor means no instance can be made outside this class.
     */
    private TextInDrawingMarker() {
    }
    
    @Override
    public String toString() {
        return "TEXT_IN_DRAWING";
    }
}
