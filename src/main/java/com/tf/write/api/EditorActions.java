package com.tf.write.api;

import com.tf.common.api.CommonResult;
import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;
import com.tf.write.viewer.action.Close;
import com.tf.write.viewer.action.Copy;
import com.tf.write.viewer.action.Cut;
import com.tf.write.viewer.action.Paste;
import com.tf.write.viewer.action.PrintDirect;
import com.tf.write.viewer.action.Redo;
import com.tf.write.viewer.action.Save;
import com.tf.write.viewer.action.Undo;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Static entry points for window commands. Each call builds a fresh action and fires it with the
 * window as the event source.
 */
public class EditorActions {


    /**
     * @return the common API view of the active editor, or <code>null</code>.
     */
    public static final CommonResult getDocumentView(WriteWindow win) {
        // Returns null when there is no controller, active view or editor, or when the editor is
        // not a DocumentEditor.
        if (win.getController() == null || win.getController().getActiveView() == null
        || win.getController().getActiveView().getEditor() == null)
            return null;
        if (win.getController().getActiveView().getEditor() instanceof DocumentEditor) {
            DocumentEditor edt = win.getController().getActiveView().getEditor();
            return edt.getCommonResult();
        }
        return null;
    }

    /**
     * Closes the document.
     * 
     * @return <code>true</code> when the document was closed,
     *         <code>false</code> when closing was aborted.
     */
    public static final boolean closeDocument(WriteWindow win) {
        // Close reports an aborted close only after actionPerformed returns, so the instance is
        // kept and read afterwards.
        Close helper = new Close();
        performAction(helper, win, "close");
        return !helper.isCloseAborted();
    }

    /**
     * Closes the document. Returns nothing.
     */
    public static final void closeQuietly(WriteWindow win) {
        closeDocument(win);
    }

    /**
     * Saves the document.
     */
    public static final boolean saveDocument(WriteWindow win) {
        // Saving goes through Save directly instead of performAction, so its boolean result
        // reaches the caller.
        System.out.println("helper.save");
        return new Save().save2(win);
    }

    /**
     * Saves the document on a new location.
     */
    public static final boolean saveDocumentAs(WriteWindow win) {
        System.out.println("helper.saveAs");
        final Save act = new Save();
        
        return act.saveAs(win);
    }

    /**
     * Perform a undo operation.
     */
    public static final void undoEdit(WriteWindow win) {
        performAction(new Undo(), win, "undo");
    }

    /**
     * Perform a redo operation.
     */
    public static final void redoEdit(WriteWindow win) {
        performAction(new Redo(), win, "redo");
    }

    /**
     * Perform a copy operation.
     * 
     * @param win
     */
    public static final void copySelection(WriteWindow win) {
        performAction(new Copy(), win, "copy");

    }

    /**
     * Perform a cut operation.
     * 
     * @param win
     */
    public static final void cutSelection(WriteWindow win) {
        performAction(new Cut(), win, "cut");

    }

    /**
     * Perform a paste operation.
     * 
     * @param win
     */
    public static final void pasteClipboard(WriteWindow win) {
        performAction(new Paste(), win, "paste");
    }

    /**
     * Prints the document directly.
     * 
     * @param win
     */
    public static final void printDocument(WriteWindow win) {
        performAction(new PrintDirect(), win, "print");
    }

    /**
     * The command string becomes the event's action command.
     */
    public static final void performAction(Action act, Object source,
            String command) {
        act.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    /**
     * Requires an active view but not an editor; hasDocument also requires the editor. Both return
     * false for a null window.
     */
    public static final boolean hasEditor(WriteWindow view) {
        return !(view == null || view.getController() == null || view
                .getController().getActiveView() == null);
    }

    public static final boolean hasDocument(WriteWindow view) {
        return !(view == null || view.getController() == null
                || view.getController().getActiveView() == null || view.getController()
                .getActiveView().getEditor() == null);
    }
}
