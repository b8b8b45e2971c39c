/*
 * Formats exactly as CircleNumberFormat does; only the reported name differs.
 */
package com.tf.write.model.util;

/**
 * EnclosedCircleFormat Format for numbering
 */
public final class EnclosedCircleFormat extends CircleNumberFormat {
	
	@Override
	public  String getName() {
		return "decimal-enclosed-circle";
	}
}
