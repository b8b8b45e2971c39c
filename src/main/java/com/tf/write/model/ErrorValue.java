package com.tf.write.model;

/** a special value indicating a value is in error */
public class ErrorValue {
    /**
     * Instances come only from this package or subclasses; toString always gives "ERROR".
     */
    protected ErrorValue() {}
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "ERROR";
    }
}
