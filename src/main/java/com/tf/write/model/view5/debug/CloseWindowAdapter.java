/*
 * A window listener that disposes its LayoutViewer when the window is closing, releasing the
 * frame.
 */
package com.tf.write.model.view5.debug;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter {

    final LayoutViewer viewer;

    CloseWindowAdapter(LayoutViewer owner) {
        super();

        viewer = owner;
    }

    public void windowClosing(WindowEvent windowevent) {
        viewer.dispose();
    }

}
