/*
 * Adds nothing to LineRun, and its private constructor lets only this class create instances.
 */
package com.tf.write.model.view5.format;

class PooledLineRun extends LineRun {

	private PooledLineRun() {
		// do nothing
	}
}
