/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingHost: what a drawing engine needs of the program hosting it. */
package com.tf.drawing;

import java.awt.Dimension;

import javax.swing.ActionMap;
import javax.swing.JComponent;

import com.tf.drawing.handler.DrawingHandler;
import com.tf.drawing.handler.SelectionHandler;
import com.tf.drawing.ui.DrawingPopupMenu;
import com.tf.drawing.ui.dlg.DrawingDialog;
import com.tf.drawing.undo.DrawingUndoManager;

/**
 * What the drawing engine needs of the program hosting it. Hosts come with one of two method
 * sets (older: getDrawingModel, getDrawingComponent, getSelectionHandler, ...; newer:
 * getCurrentDrawing, getComponent, getHandler, ...); every host gives the four common methods, and
 * a method of the other set answers as a host that does not offer it: null, false, or nothing done.
 */
public interface DrawingHost {

    // The four methods of both sets.

    DrawingView getDrawingView();

    /** Returns the actions of the drawing by command key. */
    ActionMap getDrawingActionMap();

    DrawingUndoManager getUndoManager();

    /** Returns the shape properties dialog, or null when the host has none. */
    DrawingDialog getDialog();

    // The older method set.

    default DrawingModel getDrawingModel() {
        return null;
    }

    default JComponent getDrawingComponent() {
        return null;
    }

    default SelectionHandler getSelectionHandler() {
        return null;
    }

    default DrawingArea createDrawingArea(Dimension size) {
        return null;
    }

    default void setPopupMenuVisible(boolean visible) {
    }

    default boolean isViewOnly() {
        return false;
    }

    default void setPropertiesDialogVisible(boolean visible) {
    }

    default DrawingPopupMenu getPopupMenu() {
        return null;
    }

    default void handleEvent(DrawingEvent event) {
    }

    default DrawingFormatter getFormatter() {
        return null;
    }

    default DrawingToolBar getDrawingToolBar() {
        return null;
    }

    // The newer method set.

    default Drawing getCurrentDrawing() {
        return null;
    }

    default JComponent getComponent() {
        return null;
    }

    default DrawingHandler getHandler() {
        return null;
    }

    default void setStatusText(String text) {
    }

    default DrawingCanvas createDrawingCanvas(Dimension size) {
        return null;
    }

    default boolean isReadOnly() {
        return false;
    }

    default void showViewerDialog(boolean visible) {
    }

    default void setDrawingEnabled(boolean enabled) {
    }

    default com.tf.drawing.ui.DrawingToolBar getToolbar() {
        return null;
    }

    default void setDrawingListener(DrawingListener listener) {
    }

    default DrawingTool getDrawingTool() {
        return null;
    }

    default CropOverlay getCropOverlay() {
        return null;
    }
}
