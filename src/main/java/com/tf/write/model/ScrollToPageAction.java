package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import com.tf.write.model.view5.EditorContext;

/**
 * An action to scroll to the previous or next page.
 */
class ScrollToPageAction extends EditorAction {

	private boolean forward;

	/**
	 * Constructs an action for scrolling to previous or next page
	 * 
	 * @param name
	 *            action name
	 * @param forward
	 *            true for forward, false for backward
	 */
	ScrollToPageAction(final String name, final boolean forward) {
		super(name);
		this.forward = forward;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		super.actionPerformed(e);

		/* Get the target */
		final ActionTarget target = getTarget(e);
		if (target != null) {
			// With Shift held, the action stops when the edit position is read-only or protected.
			// Without Shift, those positions still move and scroll.
			if (((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0)) {
				final DocumentEditor docEditor = (DocumentEditor) target;
				if (docEditor.getEditPosition().equals(Position2.READ_ONLY) ||
						docEditor.getEditPosition().equals(Position2.PROTECTED)) {
						return;
					}
			}

			final int offset = target.getCaretPosition();
			/* find the start offset of the page before or after the one that contains the caret:
			   the pages are the layout's, the model has no elements for them */
			final LayoutView pages = target.getEditorUI().getLayoutView(target);
			// Without the pages, the caret goes to offset 0.
			int position = 0;
			if (pages instanceof EditorContext) {
				position = ((EditorContext) pages).getPageStart(offset, forward ? 1 : -1);
			}

			if (forward) {
				target.setCaretForward(position);
			} else {
				target.setCaretPosition(position);
			}

			/* scroll to the page start */
			final Rectangle rect = target.getEditorUI().modelToView(target,
					position);
                        // The scroll is queued with invokeLater so it runs after the caret change.
                        // A null rectangle skips scrolling.
                        if( rect != null ){
                            SwingUtilities.invokeLater(new ScrollTask(this,
    						target, rect));
                        }
		}
	}
}
