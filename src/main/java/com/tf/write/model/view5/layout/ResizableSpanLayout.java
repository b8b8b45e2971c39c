/*
 * A span layout that can roll back children: restoreSize removes those added after the last
 * saveSize call.
 */
package com.tf.write.model.view5.layout;

public class ResizableSpanLayout extends SpanLayout {
	/**
	 * Integer.MAX_VALUE makes restoreSize do nothing until saveSize has run.
	 */
	private int savedSize = Integer.MAX_VALUE;

	public ResizableSpanLayout(int width) {
		super(width);
	}

	public void saveSize() {
		savedSize = getChildCount();
	}

	public void restoreSize() {
		if (savedSize < getChildCount()) {
			replaceChildren(savedSize, getChildCount() - savedSize, null);
		}
	}
}
