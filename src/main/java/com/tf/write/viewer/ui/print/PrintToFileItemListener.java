/*
 * Copies an item's selection into the printer pane's duplexEnabled flag and passes it to the
 * owning print dialog, so selecting enables its duplex pane and deselecting disables it.
 */
package com.tf.write.viewer.ui.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PrintToFileItemListener implements ItemListener {

	final TFPrintPrinterPane pane;
	
	PrintToFileItemListener(TFPrintPrinterPane pane) {
		this.pane = pane;
	}
	
	/** 
     * {@inheritDoc} 
     * Updates the flag and enables or disables the dialog's duplex pane accordingly
     */
	public void itemStateChanged(ItemEvent event) {
        // Any other state change leaves the flag and duplex pane untouched.
        if (event.getStateChange() == ItemEvent.SELECTED) {
        	pane.duplexEnabled = true;
        	TFPrintPrinterPane.getPrintDialog(pane).setDuplexEnabled(pane.duplexEnabled);
        } else if (event.getStateChange() == ItemEvent.DESELECTED) {
        	pane.duplexEnabled = false;
        	TFPrintPrinterPane.getPrintDialog(pane).setDuplexEnabled(pane.duplexEnabled);
        }
	}
}
