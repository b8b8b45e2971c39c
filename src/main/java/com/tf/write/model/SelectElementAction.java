/*
 * Selects the selectable element at the caret by clearing the selection and selecting from the
 * element's start to its end. It then repaints and refreshes the controller. With more than one
 * range, only the repaint and refresh happen.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.ContextAwareAction;

/**
 * Selects the element at the caret.
 */
public class SelectElementAction extends ContextAwareAction {

	/**
	 * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		DocumentEditor editor = getEditorView(e);
		
		XMLDocument xmlDoc = (XMLDocument) editor.getModelDocument();
		Element element = null;
		SelectionRange[] ranges = editor.getRanges();

		if (ranges == null || ranges.length <= 1) {
			element = xmlDoc.getSelectableElement(editor.getCaretOffset());
			// no object at the caret: nothing to select
			if (element == null) {
				return;
			}
			try {
				editor.clearSelection();
				editor.moveCaretTo(element.getStart());
				editor.selectRange(element.getStart(), element.getEnd(), false);

			} catch (DocumentException ex) {
				// A failed selection is only printed; the repaint and refresh below still run.
				ex.printStackTrace();
			}

		}

		editor.repaint();
		editor.getController().refresh(5);
		element = null;
	}

}
