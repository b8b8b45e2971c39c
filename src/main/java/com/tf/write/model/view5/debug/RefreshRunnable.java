/*
 * A Runnable that calls LayoutTreeController.refresh on its controller when run.
 */
package com.tf.write.model.view5.debug;

class RefreshRunnable implements Runnable {

    final LayoutTreeController controller;

    RefreshRunnable(LayoutTreeController owner) {
        super();
        controller = owner;
    }

    public void run() {
        LayoutTreeController.refresh(controller);
    }

}
