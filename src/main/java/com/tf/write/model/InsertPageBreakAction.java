/*
 * Inserts a page break at the caret: the character "\f" with break type 4, preceded by a new
 * paragraph when the caret is mid-paragraph. First it removes any selection the user agrees to
 * delete. The action gives error feedback when the target is not editable or enabled or the editor
 * is not at Position2.DEFAULT, and does nothing inside notes and textboxes. Edits run between
 * beginEdit and endEdit, and the caret ends just after the break.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.UIManager;


public class InsertPageBreakAction extends BaseAction {
    Action action;

    public InsertPageBreakAction() {
        super("insertPagetBreakAction");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        ActionTarget target = getTarget(e);
        if (target == null || e == null) {
            return;
        }
        if (!target.isEditable() || !target.isEnabled()) {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
            return;
        }

        final XMLDocument doc = (XMLDocument)target.getDocument();

        if (!Position2.DEFAULT.equals(((DocumentEditor)target).getPosition())) {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
            return;
        }
        int dot = target.getDot();
        int mark = target.getMark();

        // Both ends of the selection are checked, so a selection that only touches a note or
        // textbox also stops here. These returns come before beginEdit, so no edit is left open.
        if (doc.getNoteElement(dot) != null || doc.getNoteElement(mark) != null
            || doc.getTextboxElement(dot) != null || doc.getTextboxElement(mark) != null) {
            return;
        }
        doc.beginEdit(dot);
        if (dot != mark) {
            try {
                // If removal is declined, dot keeps its value and the selected text stays in the
                // document.
                if (ChangeUtil.confirmRemove(e, target)) {
                    int start = Math.min(dot, mark);
                    doc.remove(start, Math.abs(mark - dot));
                    dot = start;
                }
            } catch (DocumentException ee) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }

        final AttributeSet att = ((DocumentEditor)target).getEditorDocument().getInputAttributes();
        // Computed after any removal, so it reflects where the break actually goes.
        boolean isParaStart = dot == doc.getParagraphElement(dot).getStart();
        AttributeSetWrapper wrkAtt = new AttributeSetWrapper(att);
        ModelUtil.setBreakType(wrkAtt, 4);

        int index = dot;
        // True when the character just before the caret is already a type-4 break; then no extra
        // paragraph is split off. The dot != 0 test keeps offset -1 from being read.
        boolean isPrevBreakChar = dot != 0 && ModelUtil.getBreakType(doc.getCharacterElement(dot - 1).getAttributes()) == 4;
        String s = "\f";
        try {
            // Example: caret at 10 in a paragraph starting at 5, with no break before it. "\n"
            // goes in at 10 and index becomes 11, then "\f" goes in at 11 and the caret lands at
            // 12. At a paragraph start, only "\f" is inserted and the caret lands at dot + 1.
            if (!isParaStart && !isPrevBreakChar) {
                doc.insertString(index, "\n", new AttributeSetWrapper(att));
                index++;
            }
            doc.insertString(index, s, wrkAtt);
            index += s.length();
            // Numbering restarts only when the break was not at a paragraph start.
            if (!isParaStart) {
                ListUtil.restartNumbering((DocumentEditor)target);
            }
        } catch (DocumentException ex) {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
        }
        // Also reached after a caught DocumentException, closing the edit opened above.
        doc.endEdit();
        target.select(index, index);
    }
}
