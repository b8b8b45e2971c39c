/*
 * A LayoutContext whose isFixed reports true. copy builds another FixedBlockLayout before filling
 * it through copyInto, so a copy keeps that flag.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.view5.SectionContext;

public class FixedBlockLayout extends LayoutContext {

	public FixedBlockLayout(SectionContext context, int index, boolean end) {
		super(context, index, end);
	}

	@Override
	public LayoutContext copy() {
		FixedBlockLayout fc = new FixedBlockLayout(context, index, end);
		return copyInto(fc);
	}

	/**
	 * @see com.tf.write.model.view5.layout.LayoutContext#isFixed()
	 */
	@Override
	public boolean isFixed() {
		return true;
	}
}
