package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Dumps the contents of the model to the error stream for debugging.
 */
class DumpModelAction extends EditorAction {

	/**
	 */
	DumpModelAction() {
		// Registers under the action name "dump-model".
		super("dump-model");
	}

	/**
	 */
	@Override
    public void actionPerformed(final ActionEvent e) {
		super.actionPerformed(e);
		final ActionTarget target = findTarget(e);
		if (target != null) {

			final DocumentLimits document = target.getDocument();
			// Only editable documents can dump themselves; other documents are ignored.
			if (document instanceof EditableDocument) {
				((EditableDocument) document).dump(System.err);
			}

		}
	}
}
