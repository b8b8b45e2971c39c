package com.tf.write.model;

/**
 * Gives access to the size and layout of a model element.
 */
public interface LayoutInfo {
	public int getWidth();
	
	public int getHeight();
	
	public Layout getLayout();
}
