/*
 * Runnable that refreshes the given document's view when run.
 */
package com.tf.write.model;

class RefreshTask implements Runnable {
    final FrameResizer frameResizer;
    final Document document; 
    RefreshTask(FrameResizer frameResizer, Document doc) {
        this.frameResizer = frameResizer;
        this.document = doc;
    }
    public void run() {
        document.getView().refresh();
    }
}
