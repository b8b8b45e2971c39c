/*
 * Connects the drawing library to the applet's current document. Most getters forward to the
 * editor of the applet's DocumentController. The action map and the picture toolbar are built on
 * first request and then reused, and building the toolbar adds the crop action to that map.
 * Several callbacks are empty, and the formatter and dialog are null.
 */
package com.tf.write;

import com.tf.drawing.DrawingModel;
import com.tf.drawing.DrawingView;
import com.tf.drawing.DrawingFormatter;
import com.tf.drawing.DrawingToolBar;
import com.tf.drawing.DrawingToolBars;
import com.tf.drawing.DrawingEvent;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingArea;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.drawing.DrawingCancelAction;
import com.tf.write.model.drawing.action.CropAction;
import com.tf.write.model.drawing.action.DrawingActions;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.dlg.DialogLauncher;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ActionMap;
import javax.swing.JComponent;

public class WriteDrawingHost implements DrawingHost {
    private ActionMap actionMap;
    final WriteApplet applet;

    public WriteDrawingHost(WriteApplet applet) {
        this.applet = applet;
    }

    public void runCommand(String command) {
    }

    /**
     * Returns null when there is no document controller; getDrawingModel, getDrawingComponent and
     * getUndoManager instead require a controller to be present.
     */
    public DrawingView getDrawingView() {
        DocumentController controller = WriteApplet.getDocumentController(applet);
        if (controller == null)
            return null;

        return controller.getEditor().getDrawingView();
    }

    public DrawingModel getDrawingModel() {
        return WriteApplet.getDocumentController(applet).getEditor().getDrawingModel();
    }

    public JComponent getDrawingComponent() {
        return WriteApplet.getDocumentController(applet).getEditor();
    }

    /**
     * Null when there is no controller or its editor is null.
     */
    public com.tf.drawing.handler.SelectionHandler getSelectionHandler() {
        DocumentController controller = WriteApplet.getDocumentController(applet);

        if (controller != null) {
            DrawingHost host = controller.getEditor();
            if (host != null) {
                return host.getSelectionHandler();
            }
        }
        return null;
    }

    /**
     * Without a controller, it returns a fixed drawing area sized from the dimension converted by
     * UnitConverter.toDrawingUnits; with a controller, the editor creates the area.
     */
    public DrawingArea createDrawingArea(Dimension dimension) {
        DrawingArea undoContext = null;
        DocumentController controller = WriteApplet.getDocumentController(applet);
        if (controller == null) {
            Rectangle rect = new Rectangle(0, 0, UnitConverter.toDrawingUnits(dimension.width), UnitConverter.toDrawingUnits(dimension.height));

            undoContext = new com.tf.writefilter.drawing.FixedDrawingArea(rect);
        } else {
            undoContext = controller.getEditor().createDrawingArea(dimension);
        }
        return undoContext;
    }

    public void setPopupMenuVisible(boolean visible) {
    }

    public boolean isViewOnly() {
        return false;
    }

    /**
     * Only showing is handled, and it needs an editor so that the selected drawing can be passed
     * to DialogLauncher; hiding does nothing.
     */
    public void setPropertiesDialogVisible(boolean visible) {
        if (visible) {
            DialogLauncher.show(getEditor().getSelectedDrawing());
        }
    }

    /**
     * The popup menu is taken from entry 6 of the applet's toolbar component array.
     */
    public com.tf.drawing.ui.DrawingPopupMenu getPopupMenu() {
        return (com.tf.drawing.ui.DrawingPopupMenu) (Object) WriteApplet.getToolBarComponents(applet)[6];
    }

    public void handleEvent(DrawingEvent event) {
    }

    /**
     * The map's parent is the applet's write action map, so keys not found here resolve there.
     * DrawingActions.install runs only on the first call, and DrawingCancel is put into the map
     * after it.
     */
    public ActionMap getDrawingActionMap() {
        if (actionMap == null) {
            actionMap = new ActionMap();
            actionMap.setParent(applet.getWriteActionMap());
            DrawingActions.install(this);

            com.tf.drawing.action.DrawingAction cancelAction = new DrawingCancelAction();
            cancelAction.setHost(this);
            actionMap.put("DrawingCancel", cancelAction);
        }
        return actionMap;
    }
    
    public DrawingUndoManager getUndoManager() {
        return WriteApplet.getDocumentController(applet).getEditor().getUndoManager();
    }
    
    public DrawingFormatter getFormatter() {
        return null;
    }

    public com.tf.drawing.ui.dlg.DrawingDialog getDialog() {
        return null;
    }

    /**
     * The toolbar is stored on the applet, so it is built only once. CROP goes into the action map
     * before the toolbar is created. Visibility comes from the alternate or the normal option,
     * depending on Config.alternateLayout.
     */
    public DrawingToolBar getDrawingToolBar() {
        if (WriteApplet.getPictureToolBar(applet) == null) {
            DrawingToolBars.registerActions(this);
            getDrawingActionMap().put("CROP", new CropAction(this));
            WriteApplet.setPictureToolBar(applet, DrawingToolBars.create(this));
            Config option = applet.getOption();
            boolean visible = Config.alternateLayout ? 
                    option.alternatePictureToolBarShown : option.pictureToolBarShown;
            WriteApplet.getPictureToolBar(applet).setVisible(visible);
            WriteApplet.getPictureToolBar(applet).addListener(new DocumentWindowListener(this));
        }

        return WriteApplet.getPictureToolBar(applet);
    }

    public DocumentEditor getEditor() {
        if (WriteApplet.getDocumentController(applet) != null) {
            return WriteApplet.getDocumentController(applet).getEditor();
        }
        return null;
    }
}
