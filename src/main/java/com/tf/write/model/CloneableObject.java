/*
 * A Copyable whose clone always returns null.
 */
package com.tf.write.model;

import com.tf.drawing.Copyable;

public class CloneableObject implements Copyable{
	@Override
	public Object clone() {
		return null;
	}
}
