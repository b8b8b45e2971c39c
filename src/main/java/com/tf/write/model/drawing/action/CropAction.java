package com.tf.write.model.drawing.action;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.action.DrawingAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.drawing.ShapeTool;
import com.tf.write.resource.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The "CROP" action of the picture toolbar: the handles of the picture selected in the host's
 * document editor crop it, until the toolbar's Cancel (DrawingCancel) or another selection.
 */
public class CropAction extends DrawingAction {

    private static final long serialVersionUID = 1L;

    public CropAction(DrawingHost host) {
        setDrawingHost(host);
        putValue(NAME, ResourceLoader.getString("IDS_CROP"));
    }

    public void actionPerformed(ActionEvent e) {
        DrawingHost host = getDrawingHost();
        JComponent editor = host == null ? null
                : host.getComponent() != null ? host.getComponent() : host.getDrawingComponent();
        if (!(editor instanceof DocumentEditor)) {
            return;
        }
        ShapeTool tool = ((DocumentEditor) editor).getShapeTool();
        tool.setCropMode(true);
        if (!tool.isCropMode()) {
            // no picture is selected
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
        }
    }
}
