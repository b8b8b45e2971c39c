/*
 * Adapts a WriteFrame to DrawingHost by forwarding most calls to the document editor of the
 * frame's current controller. Some methods return null or a fallback when there is no controller;
 * others dereference it directly and so need one. The drawing action map and the crop overlay are
 * built on first request; the overlay setup adds a CROP action to that map and stores the overlay
 * on the frame, so later calls reuse it. Several callbacks are empty or return fixed values.
 */
package com.tf.write;

import com.tf.drawing.CropOverlay;
import com.tf.drawing.Drawing;
import com.tf.drawing.DrawingCanvas;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingListener;
import com.tf.drawing.DrawingTool;
import com.tf.drawing.DrawingUiFactory;
import com.tf.drawing.DrawingView;
import com.tf.drawing.action.DrawingAction;
import com.tf.drawing.handler.DrawingHandler;
import com.tf.drawing.ui.DrawingToolBar;
import com.tf.drawing.ui.dlg.DrawingDialog;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.drawing.DrawingCancelAction;
import com.tf.write.model.drawing.action.CropAction;
import com.tf.write.model.drawing.action.DrawingActions;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.dlg.DialogLauncher;
import com.tf.writefilter.drawing.SimpleDrawingCanvas;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ActionMap;
import javax.swing.JComponent;

/**
 * Write의 drawing host 역할을 하는 클래스
 */
public class WriteDrawingHost2 implements DrawingHost {
    /**
     * Source of the controller, window, toolbars, options and base action map, and the holder of
     * the shared crop overlay.
     */
    final WriteFrame frame;

    public WriteDrawingHost2(WriteFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Gets the current drawing. 
     * If there's no controller, null will be returned.
     */
    public Drawing getCurrentDrawing() {
        DocumentController controller = frame.getController();
        if (controller == null)
            return null;
        
        return controller.getDocumentEditor().getCurrentDrawing();
    }
    
    /**
     * Gets the drawing view.
     **/
    public DrawingView getDrawingView() {
        // Unlike getCurrentDrawing, this has no null check and needs a current controller.
        return frame.getController().getDocumentEditor().getDrawingView();
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#getComponent()
     */
    public JComponent getComponent() {
        // The document editor itself serves as the drawing component; this also needs a
        // controller.
        return frame.getController().getDocumentEditor();
    }

    public DrawingHandler getHandler() {
        DocumentController controller = frame.getController();
        if (controller == null) {
            return null;
        }

        // The editor is itself a DrawingHost, and its own handler is returned; a missing
        // controller or editor gives null.
        DrawingHost host = controller.getDocumentEditor();
        
        if (host == null)
            return null;
        
        return host.getHandler();
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#setStatusText(java.lang.String)
     */
    public void setStatusText(String text) {
    }

    /**
     * Creates drawing canvas for given size.
     * @return drawing canvas
     */
    public DrawingCanvas createDrawingCanvas(Dimension size) {
        DocumentController controller = frame.getController();
        
        if (controller == null) {
            // Without a controller, a SimpleDrawingCanvas at the origin is returned instead, its
            // width and height each passed through UnitConverter.convert.
            Rectangle rect = new Rectangle(0, 0, UnitConverter.convert(size.width), UnitConverter.convert(size.height));
            return new SimpleDrawingCanvas(rect);
        }

        return controller.getDocumentEditor().createDrawingCanvas(size);
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#isReadOnly()
     */
    public boolean isReadOnly() {
        // Always false, so drawing is treated as editable whatever the document state.
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#showViewerDialog(boolean)
     */
    public void showViewerDialog(boolean flag) {
        // Only true opens the dialog; false does nothing and closes nothing.
        if (flag)
            DialogLauncher.launch(frame.getWindow());
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#setDrawingEnabled(boolean)
     */
    public void setDrawingEnabled(boolean flag) {
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#getToolbar()
     */
    public DrawingToolBar getToolbar() {
        // Slot 6 of the frame's toolbar array; casting through Object lets this compile whatever
        // the element type, and a mismatch fails only at run time.
        return (DrawingToolBar) (Object) frame.toolBarComponent[6];
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#setDrawingListener(com.tf.drawing.DrawingListener)
     */
    public void setDrawingListener(DrawingListener l) {
    }

    private ActionMap actionMap;
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#getDrawingActionMap()
     */
    public ActionMap getDrawingActionMap() {
        // Built once; lookups that miss this map fall through to the frame's write action map, set
        // as parent.
        if (null == actionMap) {
            actionMap = new ActionMap();
            actionMap.setParent(frame.getWriteActionMap());

            // The returned value is not kept; the call runs only for its effect with this host.
            DrawingActions.getDrawingActions(this);
            
            // bring the model layer's action to here.
            DrawingAction cancel = new DrawingCancelAction();
            // The cancel action is bound to this host before being stored under the
            // "DrawingCancel" key.
            cancel.setDrawingHost(this);
            actionMap.put("DrawingCancel", cancel);
            
        }
        return actionMap;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#getUndoManager()
     */
    public DrawingUndoManager getUndoManager() {
        // No null check here either, so a current controller is required.
        return frame.getController().getDocumentEditor().getUndoManager();
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#getDrawingTool()
     */
    public DrawingTool getDrawingTool() {
        // Always null, as is getDialog below, so callers must handle a missing tool and dialog.
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingHost#getDialog()
     */
    public DrawingDialog getDialog() {
        return null;
    }

    public CropOverlay getCropOverlay() {
        // The overlay is cached on the frame rather than on this host, so it is built once per
        // frame.
        if (frame.cropOverlay == null) {
            
            // The UI factory is initialised with this host before the overlay is created from it.
            DrawingUiFactory.initialize(this);
            
            // Calling getDrawingActionMap first ensures the map exists, so CROP joins
            // DrawingCancel in the same map.
            getDrawingActionMap().put("CROP", new CropAction(this));
            
            frame.cropOverlay = DrawingUiFactory.createCropOverlay(this);

            Config option = frame.getOption();
            // Visibility comes from alternatePictureToolBarShown when Config.alternateLayout is set,
            // otherwise from pictureToolBarShown.
            boolean visible = (Config.alternateLayout) ? option.alternatePictureToolBarShown : option.pictureToolBarShown;
            frame.cropOverlay.setVisible(visible);
            // The listener wraps this host, not the overlay.
            frame.cropOverlay.addListener(new ViewerWindowListener(this));
        }
        
        return frame.cropOverlay;
    }
    
    public DocumentEditor getDocumentView() {
        // Null-safe form of getComponent, returning null when the frame has no controller.
        return frame.getController() != null ? frame.getController().getDocumentEditor() : null; 
    }
}
