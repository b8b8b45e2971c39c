/*
 * When run, refreshes the selection manager of the Document it was built with.
 */
package com.tf.write.model;

class RepaintTask implements Runnable{
	final NumberedListAction owner;
	final Document component;
    RepaintTask(NumberedListAction outerClas, Document component) {
    	this.owner = outerClas;
    	this.component = component;
    }
    public void run() {
        component.getSelectionManager().refresh();
    }
	
}
