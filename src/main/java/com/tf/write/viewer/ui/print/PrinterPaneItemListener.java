package com.tf.write.viewer.ui.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class representing item change listener for the printer pane.
 */
class PrinterPaneItemListener implements ItemListener {
	
	final TFPrintPrinterPane pane;
	
	/**
	 * The listener keeps this pane for its lifetime and writes its flags directly.
	 */
	PrinterPaneItemListener(TFPrintPrinterPane pane) {
		this.pane = pane;
	}
	
	/** {@inheritDoc} */
	public void itemStateChanged(ItemEvent event) {
        //update the pane's flag from the item state
        if (event.getStateChange() == ItemEvent.SELECTED) {
        	// This flag decides whether applySettings also fills the advanced attribute set.
        	pane.optionChecked = true;
        } else if (event.getStateChange() == ItemEvent.DESELECTED) {
        	// Item events other than SELECTED and DESELECTED leave the flag as it was.
        	pane.optionChecked = false;
        }
	}
}
