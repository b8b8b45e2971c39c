package com.tf.write.model.drawing;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.action.DrawingAction;
import com.tf.write.model.DocumentEditor;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Ends the work on a drawing (the Escape of the drawing actions): cropping ends and the document
 * takes the focus back, so the typing goes to the text again.
 */
public class DrawingCancelAction extends DrawingAction {

    private static final long serialVersionUID = 1L;

    public DrawingCancelAction() {
        putValue(NAME, com.tf.drawing.action.ActionResources.getText("DrawingCancel"));
    }

    public void actionPerformed(ActionEvent e) {
        DrawingHost host = getDrawingHost();
        if (host == null) {
            return;
        }
        JComponent component = host.getComponent() != null ? host.getComponent() : host.getDrawingComponent();
        if (component instanceof DocumentEditor) {
            ((DocumentEditor) component).getShapeTool().setCropMode(false);
        }
        if (component != null) {
            component.requestFocusInWindow();
        }
    }
}
