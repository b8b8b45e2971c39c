/*
 * Calls refresh on one ContentBlock when run.
 */
package com.tf.write.model;

class ModelRefreshTask implements Runnable {
	final ContentBlock target;
	final CaretRepaintThread owner;
	ModelRefreshTask(CaretRepaintThread thread, ContentBlock block) {
		owner = thread;
		target = block;
	}
	
	public void run() {
		target.refresh();
	}
}
