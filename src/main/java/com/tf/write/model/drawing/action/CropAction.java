package com.tf.write.model.drawing.action;

import com.tf.common.manager.ProductStrings;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.action.DrawingAction;
import com.tf.write.resource.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * The "CROP" action of the picture toolbar. Cropping is done by the drawing engine, which is a
 * plain stand-in in this program, so the action tells the user that pictures cannot be cropped.
 */
public class CropAction extends DrawingAction {

    private static final long serialVersionUID = 1L;

    public CropAction(DrawingHost host) {
        setDrawingHost(host);
        putValue(NAME, ResourceLoader.getString("IDS_CROP"));
    }

    public void actionPerformed(ActionEvent e) {
        DrawingHost host = getDrawingHost();
        JComponent parent = host == null ? null
                : host.getComponent() != null ? host.getComponent() : host.getDrawingComponent();
        JOptionPane.showMessageDialog(parent, ResourceLoader.getString("IDMS_CROP_UNAVAILABLE"),
                ProductStrings.get("@@TFWRITE@@"), JOptionPane.INFORMATION_MESSAGE);
    }
}
