package com.tf.write.model;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.BreakIterator;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Helpers of the editing actions: the paragraph and the words around an offset, the lines on the
 * page around it (through the editor's views), and the context attributes that group typed
 * edits into undo steps.
 */
public class UndoUtils {

    /** the most characters a line is searched through for its ends */
    private static final int LINE_SCAN_LIMIT = 4000;

    private UndoUtils() {
    }

    // ---------------------------------------------------------------- paragraphs

    /**
     * The paragraph that holds the offset.
     */
    public static Element getParagraph(ActionTarget target, int offset) {
        XMLDocument doc = (XMLDocument) target.getDocument();
        return doc.getParagraphElement(Math.max(0, Math.min(offset, doc.getLength())));
    }

    public static Element getCellElement(ActionTarget target, int offset) {
        return getParagraph(target, offset);
    }

    // ---------------------------------------------------------------- words

    /**
     * The start of the word at or before the offset: inside a word its start, at the start of a
     * word (or between words) the start of the word before. At the start of a paragraph it is
     * the start of the last word of the paragraph before.
     */
    public static int previousStop(ActionTarget target, int offset) throws DocumentException {
        return previousStop((XMLDocument) target.getDocument(), offset);
    }

    static int previousStop(XMLDocument doc, int offset) {
        offset = Math.max(0, Math.min(offset, doc.getLength()));
        if (offset == 0) {
            return 0;
        }
        Element p = doc.getParagraphElement(offset);
        if (p.getStart() == offset) {
            return previousStop(doc, offset - 1);
        }
        String text = paragraphText(doc, p);
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);
        int pos = offset - p.getStart();
        int start = words.preceding(Math.min(pos, text.length()));
        while (start != BreakIterator.DONE && start > 0 && !isWordAt(text, start)) {
            start = words.preceding(start);
        }
        return p.getStart() + (start == BreakIterator.DONE ? 0 : start);
    }

    /**
     * The start of the next word after the offset; at the end of a paragraph the start of the
     * next paragraph.
     */
    public static int nextStop(ActionTarget target, int offset) throws DocumentException {
        return nextStop((XMLDocument) target.getDocument(), offset);
    }

    static int nextStop(XMLDocument doc, int offset) {
        int length = doc.getLength();
        offset = Math.max(0, Math.min(offset, length));
        if (offset >= length) {
            return length;
        }
        Element p = doc.getParagraphElement(offset);
        String text = paragraphText(doc, p);
        int pos = offset - p.getStart();
        if (pos >= text.length() - 1) {
            return Math.min(p.getEnd(), length);
        }
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);
        int next = words.following(pos);
        while (next != BreakIterator.DONE && next < text.length() - 1 && !isWordAt(text, next)) {
            next = words.following(next);
        }
        if (next == BreakIterator.DONE || next >= text.length() - 1) {
            return Math.min(p.getStart() + text.length() - 1, length);
        }
        return p.getStart() + next;
    }

    /**
     * The start of the word before the offset, as previousStop.
     */
    public static int getOffset(ActionTarget target, int offset) throws DocumentException {
        return previousStop(target, offset);
    }

    /**
     * The start of the word that holds the offset (the offset itself between words).
     */
    public static int getWordStart(XMLDocument doc, int offset) {
        return wordEdge(doc, offset, true);
    }

    /**
     * The end of the word that holds the offset (the offset itself between words).
     */
    public static int getWordEnd(XMLDocument doc, int offset) {
        return wordEdge(doc, offset, false);
    }

    /**
     * The start (or the end) of the word that holds the offset (the offset itself between words).
     */
    private static int wordEdge(XMLDocument doc, int offset, boolean start) {
        Element p = doc.getParagraphElement(Math.min(offset, doc.getLength()));
        String text = paragraphText(doc, p);
        int pos = Math.max(0, Math.min(offset - p.getStart(), text.length() - 1));
        if (!isWordAt(text, pos)) {
            return offset;
        }
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);
        if (start) {
            return p.getStart() + Math.max(0, words.isBoundary(pos) ? pos : words.preceding(pos));
        }
        int end = words.following(pos);
        return p.getStart() + (end == BreakIterator.DONE ? text.length() - 1 : end);
    }

    private static String paragraphText(XMLDocument doc, Element p) {
        int end = Math.min(p.getEnd(), doc.getLength() + 1);
        return doc.getText(p.getStart(), end - p.getStart());
    }

    private static boolean isWordAt(String text, int pos) {
        return pos < text.length() && Character.isLetterOrDigit(text.charAt(pos));
    }

    // ---------------------------------------------------------------- lines on the page

    /**
     * The first offset of the line on the page that holds the offset; the start of the
     * paragraph when the views cannot tell.
     */
    public static int getLineStart(ActionTarget target, int offset) {
        XMLDocument doc = (XMLDocument) target.getDocument();
        int start = doc.getParagraphElement(offset).getStart();
        Rectangle r = target.getPositionBounds(offset);
        if (r == null) {
            return start;
        }
        int pos = offset;
        for (int n = 0; pos > start && n < LINE_SCAN_LIMIT; n++) {
            Rectangle prev = target.getPositionBounds(pos - 1);
            if (prev == null || !sameLine(r, prev)) {
                break;
            }
            pos--;
        }
        return pos;
    }

    /**
     * The last offset of the line on the page that holds the offset, before a paragraph's end;
     * the end of the paragraph when the views cannot tell.
     */
    public static int getLineEnd(ActionTarget target, int offset) {
        XMLDocument doc = (XMLDocument) target.getDocument();
        int end = Math.min(doc.getParagraphElement(offset).getEnd() - 1, doc.getLength());
        Rectangle r = target.getPositionBounds(offset);
        if (r == null) {
            return Math.max(end, offset);
        }
        int pos = offset;
        for (int n = 0; pos < end && n < LINE_SCAN_LIMIT; n++) {
            Rectangle next = target.getPositionBounds(pos + 1);
            if (next == null || !sameLine(r, next)) {
                break;
            }
            pos++;
        }
        return pos;
    }

    /**
     * The offset on the line above the offset's line nearest to x, or -1 when there is no line
     * above.
     */
    public static int getPositionAbove(ActionTarget target, int offset, int x) {
        int last = getLineStart(target, offset) - 1;
        if (last < 0) {
            return -1;
        }
        return nearest(target, last, x, -1);
    }

    /**
     * The offset on the line below the offset's line nearest to x, or -1 when there is no line
     * below.
     */
    public static int getPositionBelow(ActionTarget target, int offset, int x) {
        int first = getLineEnd(target, offset) + 1;
        if (first > target.getDocument().getLength()) {
            return -1;
        }
        return nearest(target, first, x, 1);
    }

    /**
     * Walks the line of the offset from it in the direction, and gives the offset nearest to x.
     */
    private static int nearest(ActionTarget target, int from, int x, int step) {
        Rectangle line = target.getPositionBounds(from);
        if (line == null) {
            return from;
        }
        int length = target.getDocument().getLength();
        int best = from;
        int bestSpan = Math.abs(line.x - x);
        for (int pos = from + step, n = 0; pos >= 0 && pos <= length && n < LINE_SCAN_LIMIT; pos += step, n++) {
            Rectangle r = target.getPositionBounds(pos);
            if (r == null || !sameLine(line, r)) {
                break;
            }
            int span = Math.abs(r.x - x);
            if (span < bestSpan) {
                best = pos;
                bestSpan = span;
            }
        }
        return best;
    }

    /**
     * Whether two caret boxes lie on one line: their heights overlap.
     */
    private static boolean sameLine(Rectangle a, Rectangle b) {
        int ah = Math.max(a.height, 1);
        int bh = Math.max(b.height, 1);
        return a.y < b.y + bh && b.y < a.y + ah;
    }

    // ---------------------------------------------------------------- embedded components

    /**
     * Whether the run shows a component embedded in the text (ModelUtil.COMPONENT) rather than
     * characters.
     */
    public static boolean isComponentDrawn(Element run) {
        return run != null && run.getAttributes().getAttribute(ModelUtil.COMPONENT) instanceof Component;
    }

    /**
     * Paints the component embedded in a run over the characters from p0 to p1 of the run,
     * standing on the baseline y at x (pixels of the host).
     */
    public static void drawRange(JComponent host, AttributeSet2 a, Graphics2D g, int x, int y, int p0, int p1)
            throws DocumentException {
        Object c = a.getAttribute(ModelUtil.COMPONENT);
        if (!(c instanceof Component) || p1 <= p0) {
            return;
        }
        Component component = (Component) c;
        java.awt.Dimension size = component.getPreferredSize();
        SwingUtilities.paintComponent(g, component, host, x, y - size.height, size.width, size.height);
    }

    // ---------------------------------------------------------------- undo steps

    /**
     * The context of typed text: it belongs to the typing group, and text that is white space
     * ends the word, so the next typed character starts a new undo step.
     */
    public static AttributeSet2 typingContext(String text) {
        AttributeSetWrapper context = new AttributeSetWrapper();
        context.addAttribute(ModelUtil.UNDO_GROUP, Integer.valueOf(0));
        boolean space = text.length() > 0;
        for (int i = 0; i < text.length(); i++) {
            space &= Character.isWhitespace(text.charAt(i));
        }
        if (space) {
            context.addAttribute(ModelUtil.UNDO_GROUP_END, Boolean.TRUE);
        }
        return context;
    }

    /**
     * Whether the edit of the context is undone together with the significant edit before it.
     */
    public static boolean isInsignificant(AttributeSet2 context) {
        return Boolean.TRUE.equals(context.getAttribute(ModelUtil.UNDO_INSIGNIFICANT));
    }

    /**
     * Whether the edit of the context ends the current group of typed edits.
     */
    public static boolean isGroupBoundary(AttributeSet2 context) {
        return Boolean.TRUE.equals(context.getAttribute(ModelUtil.UNDO_GROUP_END));
    }
}
