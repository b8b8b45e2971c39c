package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.resource.ResourceLoader;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * The properties dialog of a text frame, opened by a double click on the document. Frame
 * properties cannot be edited in this version: the dialog tells the user so.
 */
public final class FrameDialog {

    private FrameDialog() {
    }

    /** Opens the dialog over the window's frame. */
    public static void open(Frame owner) {
        JOptionPane.showMessageDialog(owner, ResourceLoader.getString("IDMS_FRAME_PROPERTIES_UNAVAILABLE"),
                ProductStrings.get("@@TFWRITE@@"), JOptionPane.INFORMATION_MESSAGE);
    }
}
