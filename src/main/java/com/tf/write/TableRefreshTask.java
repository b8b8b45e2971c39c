/*
 * Updates the fields of the active document, then clears its dirty flag, calls discardEdits and
 * refreshes the view. The guard checks the applet's multi panel, while the work goes through the
 * window's controller. An exception from the field update is printed, and the remaining steps
 * still run.
 */
package com.tf.write;

import com.tf.write.model.EditableDocument;
import com.tf.write.model.field.FieldRef;

class TableRefreshTask implements Runnable {
    final WriteWindow context;
    final WriteApplet applet;

    TableRefreshTask(WriteApplet applet, WriteWindow context) {
        this.applet = applet;
        this.context = context;
    }

    public void run() {
        if (applet.getMultiPanel() != null && applet.getMultiPanel().getActiveController() != null
                && applet.getMultiPanel().getActiveController().getEditor() != null) {

            try {
                FieldRef.updateFields(context.getController().getActiveController().getEditor());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((EditableDocument) context.getController().getActiveController().getEditor().getDocument())
                    .setDirty(false);
            context.getController().getActiveController().discardEdits();

            context.getController().getActiveController().refreshView();
        }
    }
}
