/*
 * Adds nothing to LineBreaker, and its private constructor lets only this class create instances.
 */
package com.tf.write.model.view5.format;

class PooledLineBreaker extends LineBreaker {

	private PooledLineBreaker() {
		// do nothing
	}
}
