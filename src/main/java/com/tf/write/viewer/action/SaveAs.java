package com.tf.write.viewer.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.WriteWindow;

import java.awt.event.ActionEvent;

/**
 * Save As command: asks for a file and a format and saves the document there
 * ({@link Save#saveAs(WriteWindow)}).
 */
public class SaveAs extends ContextAwareAction {

	@Override
	public void actionPerformed(ActionEvent event) {
		WriteWindow window = findContext(event);
		// Does nothing unless the view flag is set in the availability of the window's context.
		if (!isViewFlagSet(getAvailability(window))) {
			return;
		}
		new Save().saveAs(window);
	}
}
