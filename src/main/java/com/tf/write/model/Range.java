package com.tf.write.model;

/**
 * Wrapper interface for range of character.
 */
public interface Range extends Comparable {
    
    /** Returns the start index of range. */
    public int start();
    
    /** Returns the end index of range. */
    public int end();
    
    /** Returns the depth of range. */
    public int depth();
    
    default int getStart() { return start(); }

    default int getEnd() { return end(); }
}
