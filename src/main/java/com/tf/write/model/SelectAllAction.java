package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.text.Position;

class SelectAllAction extends EditorAction
{
    SelectAllAction()
    {
        super("select-all");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
        ActionTarget editor = getTarget(e);
        if (editor != null)
        {
            editor.getVisibleRect();
            XMLDocument doc = (XMLDocument)editor.getDocument();
            int pos = editor.getCaretPosition();
            // look for an enclosing element to select
            Element elem = doc.getEnclosingFrame(pos);
            // The first enclosing element found wins, so a cell is selected before its table.
            if (elem == null)
                elem = doc.getEnclosingCell(pos);
            if (elem == null)
                elem = doc.getEnclosingTable(pos);
            if (elem == null)
                elem = doc.getEnclosingHeader(pos);
            if (elem == null)
                elem = doc.getEnclosingNote(pos);

            // Clears any existing selection before the new one is set.
            editor.setUpdateHint(2);
            ((DocumentEditor)editor).resetSelection();

            if (elem != null)
            {
                editor.setSelectionStart(elem.getStartOffset());
                // Minus one leaves out the element's final character.
                editor.setSelectionEnd(elem.getEndOffset() - 1);
            }
            else
                // no enclosing element: select up to the end of the first section
            {
                Element sect = doc.getSection(doc.getLength());
                // The last section's last child; its end minus one (before the headers and
                // footers when they are that child) locates the final paragraph.
                Element last = sect.getChild(sect.getChildCount() - 1);
                Element paragraph = doc.findParagraph(doc.getBodyOffset(last.getEndOffset() - 1, false));

                ContentBlock cb = editor.getCaret();
                // Keeps the caret's bias, so the Backward bias given to moveDot holds at that
                // offset.
                cb.setKeepBias(true);
                editor.setDot(0);
                // Selects from 0 to the start of the last paragraph, or to the last child's end
                // when there is none.
                editor.moveDot(paragraph != null ? paragraph.getEndOffset() - 1 : last.getEndOffset(),
                    Position.Bias.Backward);
            }
            editor.repaint();
            editor.getCaret().fireUpdate(2);
        }
    }
}
