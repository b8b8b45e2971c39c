package com.tf.write.model.view5.layout;

/**
 * Adds nothing to SpanLayout; it exists as a distinct type.
 */
public class SpanLayoutItem extends SpanLayout {
	/**
	 * Create a span layout
	 */
	public SpanLayoutItem(int width) {
		super(width);
	}
}
