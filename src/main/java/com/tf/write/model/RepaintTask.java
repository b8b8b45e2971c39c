package com.tf.write.model;

class RepaintTask implements Runnable{
	final DocumentController owner;
	final Document component;
    RepaintTask(DocumentController outerClas, Document component) {
    	this.owner = outerClas;
    	this.component = component;
    }
    /**
     * Refreshes the selection manager of component; nothing else happens.
     */
    public void run() {
        component.getSelectionManager().refresh();
    }
	
}
