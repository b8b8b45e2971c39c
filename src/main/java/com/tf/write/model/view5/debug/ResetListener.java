/*
 * A Reset button listener that calls CountViewer.reset(). The stored viewer goes unused because
 * the count is static.
 */
package com.tf.write.model.view5.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

    final CountViewer viewer;

    ResetListener(CountViewer owner) {
        
        
        viewer = owner;
    } 

    public void actionPerformed(ActionEvent actionevent) {
        CountViewer.reset();
    }

}
