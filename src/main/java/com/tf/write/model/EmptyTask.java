/*
 * Runnable whose run does nothing; it only keeps a SpellCheckThread reference.
 */
package com.tf.write.model;

class EmptyTask implements Runnable {
	final SpellCheckThread owner;
	EmptyTask(SpellCheckThread dsch) {
		owner = dsch;
	}
	public void run() {
	}
}
