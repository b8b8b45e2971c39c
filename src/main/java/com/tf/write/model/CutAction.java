/*
 * Cuts the editor's selection: copies it through ClipboardExporter, then deletes it by running a
 * DeletePreviousAction with the clear command, and finally makes the selection visible again.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.IOException;

import com.tf.write.debug.Debug;
import com.tf.write.export.ExportException;

public class CutAction extends StyleAction
{
    public CutAction()
    {
        super("xml-cutaction");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DocumentEditor editor = getDocumentEditor(e);
        try
        {
            // With no ranges, or an empty array of them, there is nothing to cut, so the method
            // returns before touching the clipboard.
            if (editor.getRanges() == null)
            {
                return;
            }
            else if (editor.getRanges() != null && editor.getRanges().length == 0)
            {
                return;
            }
            // Copying comes first; if it throws, control jumps to a catch block and the delete
            // below is skipped.
            ClipboardExporter.copySelection(editor);
            {
                BaseDocument doc = (BaseDocument)getDocumentEditor(e).getOwner();
                new DeletePreviousAction(true).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED,
                    "clear"));

                editor.getCaret().setSelectionVisible(true);
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch (ExportException ce)
        {
            if (Debug.ENABLED)
                Debug.assertTrue(false);
        }
    }
}
