package com.tf.write.model.view5.layout;

import com.tf.write.model.view5.view.DrawContext;

public class SpanLayout extends BaseLayout {
	public static final int MAX_LEVEL = 255;

	private int alignment = DrawContext.DEFAULT_ALIGNMENT;

	public SpanLayout(int width) {
		super();
		x = 0;
		height = 0;
		this.width = width;
	}

	/**
	 * Adds MAX_LEVEL to the children's context height when there are children.
	 * 
	 * @return the height of this box
	 */
	@Override
	public int getContextHeight() {
		// An empty span reports 0, not the superclass value.
		if (getChildCount() > 0) {
			return super.getContextHeight() + MAX_LEVEL;
		}
		return 0;
	}

	/**
	 * Append the child to the last position
	 * 
	 * @param child
	 * the child layout
	 */
	@Override
	public void addChild(Layout child) {
		super.addChild(child);
		// height is a running sum of the children's context heights taken when each is added, so
		// every add and remove path must adjust it.
		height += child.getContextHeight();
	}

	/**
	 * Add a child layout at the index
	 * 
	 * @param index
	 * @param child
	 */
	@Override
	public void insertChild(int index, Layout child) {
		super.insertChild(index, child);
		height += child.getContextHeight();
	}

	/**
	 * Remove all childs
	 */
	@Override
	public void removeAll() {
		height = 0;
		super.removeAll();
	}

	/**
	 * Remove the child layout at the index
	 * 
	 * @param index
	 */
	@Override
	public void removeChild(int index) {
		// Subtracted before removal, since afterwards this index refers to a different child.
		height -= getChild(index).getContextHeight();
		super.removeChild(index);
	}

	/**
	 * Get the offset on the axis, taken from the parent if there is one
	 * 
	 * @return the offset
	 */
	@Override
	public int getPosition(int childIndex) {
		// The topmost span uses its own offset; a nested span adds its offset to its parent's position.
		if (getParent() == null) {
			return getOffset(childIndex);
		}
		return getParent().getPosition(childIndex) + getOffset(childIndex);
	}

	/**
	 * Reset the alignment
	 */
	public void resetAlignment() {
		alignment = DrawContext.RESET_ALIGNMENT;
	}

	/**
	 * Get the alignment of this
	 * 
	 * @return the alignment setting
	 */
	public int getAlignment() {
		return alignment;
	}
}
