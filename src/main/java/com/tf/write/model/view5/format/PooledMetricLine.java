/*
 * Adds nothing to MetricLine, and its private constructor lets only this class create instances.
 */
package com.tf.write.model.view5.format;

class PooledMetricLine extends MetricLine {

	private PooledMetricLine() {
		// do nothing
	}
}
