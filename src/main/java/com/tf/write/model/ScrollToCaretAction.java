/*
 * Moves the caret to the next position reported by the controller's navigator and scrolls that
 * position into view; the action is enabled at all times.
 */
package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class ScrollToCaretAction extends AbstractAction
{
    /**
     * To avoid InvalidClassException
     */
    private static final long serialVersionUID = 6343367567990949665L;

    final EditorController owner;

    ScrollToCaretAction(EditorController owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        int row = owner.navigator.nextPosition(owner.editor.getCaretPosition());
        // A result of -1 means there is no next position, and nothing changes.
        if (row > -1)
        {
            // Setting start and end to the same offset collapses the selection; the scroll is
            // queued on the event thread only when modelToView yields a rectangle.
            owner.editor.setSelectionStart(row);
            owner.editor.setSelectionEnd(row);
            Rectangle r = owner.modelToView(owner.editor, row);
            if (r != null)
            {
                SwingUtilities.invokeLater(new ScrollRectTask(this, r));
            }
        }
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }
}
