/*
 * An action listener that refreshes the LayoutTreeController it was built with through the static
 * LayoutTreeController.refresh.
 */
package com.tf.write.model.view5.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

    final LayoutTreeController controller;

    RefreshListener(LayoutTreeController owner) {
        super();
        controller = owner;
    }

    public void actionPerformed(ActionEvent actionevent) {
        LayoutTreeController.refresh(controller);
    }


}
