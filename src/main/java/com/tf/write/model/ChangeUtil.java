package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * Checks and helpers of the actions that change the document: whether a change is allowed at
 * the caret, whether ranges may be deleted without breaking a table, and the deletion itself.
 */
public class ChangeUtil {

    private ChangeUtil() {
    }

    /**
     * Whether the editor may change its document at the caret: it is editable and enabled, and
     * the caret is not in a read-only or protected place.
     */
    public static boolean isChangeAllowed(ActionEvent e, DocumentEditor editor) {
        if (!editor.isEditable() || !editor.isEnabled()) {
            return false;
        }
        Position2 place = editor.getPosition();
        return !Position2.READ_ONLY.equals(place) && !Position2.PROTECTED.equals(place);
    }

    /**
     * Whether the selection of the target may be removed to make room for what replaces it.
     */
    public static boolean confirmRemove(ActionEvent e, ActionTarget target) {
        if (!target.isEditable() || !target.isEnabled()) {
            return false;
        }
        if (target instanceof DocumentEditor) {
            Range[] ranges = {new SelectionRange(target.getSelectionStart(), target.getSelectionEnd())};
            return canDelete(e, (DocumentEditor) target, false, ranges);
        }
        return true;
    }

    public static boolean confirmDelete(ActionEvent e, ActionTarget target) {
        return confirmRemove(e, target);
    }

    /**
     * Whether the ranges may be deleted: a range must not join the text of two table cells, nor
     * take a cell's end without its whole table. An empty range stands for the character before
     * it (a backspace). When they may not, the user gets the error feedback.
     */
    public static boolean canDelete(ActionEvent e, DocumentEditor editor, boolean merge, Range[] ranges) {
        XMLDocument doc = editor.getDocument();
        if (ranges == null) {
            return true;
        }
        for (int i = 0; i < ranges.length; i++) {
            int p0 = ranges[i].start();
            int p1 = ranges[i].end();
            if (p0 == p1) {
                if (p0 == 0) {
                    continue;
                }
                p0--;
            }
            if (!canRemove(doc, p0, p1)) {
                UIManager.getLookAndFeel().provideErrorFeedback(editor);
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the text from p0 to p1 can go without breaking a table or a story: it lies in one
     * text box, note, header or footer (or the body) without that story's last paragraph end, and
     * in one cell without the cell's last paragraph end, or the tables it touches lie in it whole.
     * A text box whose shape lies in it whole goes with the shape.
     */
    static boolean canRemove(XMLDocument doc, int p0, int p1) {
        // the text of a text box, note, header or footer goes only within it, and its last
        // paragraph end stays
        Element story = storyOf(doc, doc.getParagraphElement(p0), p0, p1);
        if (story != storyOf(doc, doc.getParagraphElement(p1 - 1), p0, p1)
                || (story != null && p1 >= story.getEnd())) {
            return false;
        }
        Element first = doc.getCellElement(p0);
        Element last = doc.getCellElement(p1 - 1);
        if (first == null && last == null) {
            return true;
        }
        if (first == last && p1 < first.getEnd()) {
            return true;
        }
        Element t0 = doc.getOuterTable(p0);
        Element t1 = doc.getOuterTable(p1 - 1);
        return (t0 == null || (p0 <= t0.getStart() && p1 >= t0.getEnd() - 1))
                && (t1 == null || (p0 <= t1.getStart() && p1 >= t1.getEnd() - 1));
    }

    /**
     * The story of the element, past the text boxes whose shapes lie whole from p0 to p1.
     */
    private static Element storyOf(XMLDocument doc, Element e, int p0, int p1) {
        Element story = doc.storyOf(e);
        Element shape = story != null ? doc.getObjectElement(story.getStart()) : null;
        return shape != null && shape.getEnd() >= story.getEnd() && p0 <= shape.getStart()
                && p1 >= shape.getEnd() ? storyOf(doc, shape, p0, p1) : story;
    }

    /**
     * Deletes length characters at start. A range that is a whole table but its last paragraph
     * end takes the table out.
     */
    public static void deleteRange(DocumentEditor editor, int start, int length) throws DocumentException {
        XMLDocument doc = editor.getDocument();
        if (length <= 0) {
            return;
        }
        Element table = doc.getOuterTable(start);
        if (table != null && table.getStart() == start && table.getEnd() - 1 == start + length
                && table.getEnd() <= doc.getLength()) {
            doc.removeElement(table);
            return;
        }
        EditorAction.beforeRemove(editor, start, length);
        doc.remove(start, length);
    }

    /**
     * Deletes the text from start to end.
     */
    public static void deleteRange(int start, int end, DocumentEditor editor) throws DocumentException {
        deleteRange(editor, start, end - start);
    }
}
