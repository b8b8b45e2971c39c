package com.tf.write.model;

/**
 * Gives access to the range of the text a highlight covers.
 */
public interface LayoutInfo {
	public int getStart();
	
	public int getEnd();
}
