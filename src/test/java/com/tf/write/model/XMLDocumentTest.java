/*
 * Checks XMLDocument as an editable model. insertString splits text into paragraphs at each
 * newline and into runs by attributes, and removing a newline joins paragraphs. Positions follow
 * the edits. Attribute changes and removals go through an UndoManager registered as an
 * undoable-edit listener. Listeners see the begin and end marks of a group opened with beginUpdate
 * and closed with endUpdate. A style applied by name resolves through its based-on chain, and a
 * removal is limited so that text-box content stays apart from the main text. The paragraphs
 * helper prints each paragraph of the first section in brackets, with each newline shown as '|'.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.Test;

class XMLDocumentTest {

    private static AttributeSetWrapper bold() {
        AttributeSetWrapper a = new AttributeSetWrapper();
        ModelUtil.setBold(a, true);
        return a;
    }

    /** the text of each paragraph of the first section */
    private static String paragraphs(XMLDocument doc) {
        StringBuffer sb = new StringBuffer();
        Element section = doc.getRootElement().getChild(0);
        for (int i = 0; i < section.getChildCount(); i++) {
            Element p = section.getChild(i);
            sb.append('[').append(doc.getText(p.getStart(), p.getEnd() - p.getStart())).append(']');
        }
        // Each paragraph mark is shown as '|' so the expected strings fit on one line.
        return sb.toString().replace("\n", "|");
    }

    @Test
    void typedTextSplitsIntoParagraphsAndRuns() {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "Hello world", null);
        doc.insertString(5, ",", bold());
        // "Hello, world" is 12 characters, so offset 12 is its end. Adding 13 more gives a length
        // of 25. The last paragraph's mark is not counted in getLength but does appear in
        // "[Third|]".
        doc.insertString(12, "\nSecond\nThird", null);
        assertEquals("[Hello, world|][Second|][Third|]", paragraphs(doc));
        assertEquals(25, doc.getLength());
        Element comma = doc.getCharacterElement(5);
        assertEquals(5, comma.getStart());
        // The comma gets a run of its own from 5 to 6, and the run after it is not bold.
        assertEquals(6, comma.getEnd());
        assertTrue(ModelUtil.isBold(comma.getAttributes()));
        assertTrue(!ModelUtil.isBold(doc.getCharacterElement(7).getAttributes()));
        // Offsets 14 and 19 are in "Second", 19 being its newline, while offset 10 is in the first
        // paragraph.
        assertSame(doc.getParagraphElement(14), doc.getParagraphElement(19));
        assertNotSame(doc.getParagraphElement(10), doc.getParagraphElement(14));
    }

    @Test
    void removingAParagraphMarkJoinsTheParagraphs() {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "one\ntwo\nthree", null);
        // Removing the 4 characters "e\ntw" from offset 2 joins the first two paragraphs into
        // "ono". Then the 7 characters "ono\nthr" go, which leaves "ee".
        doc.remove(2, 4);
        assertEquals("[ono|][three|]", paragraphs(doc));
        doc.remove(0, 7);
        assertEquals("[ee|]", paragraphs(doc));
    }

    @Test
    void positionsFollowTheEdits() {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "abcdef", null);
        Position2 p = doc.createPosition(4);
        doc.insertString(1, "xyz", null);
        // The position at 4 moves by the 3 inserted characters to 7. Removing the 5 characters
        // from 0 then brings it to 2.
        assertEquals(7, p.getOffset());
        doc.remove(0, 5);
        assertEquals(2, p.getOffset());
    }

    @Test
    void attributesSetOverARangeAndUndone() {
        XMLDocument doc = new XMLDocument();
        UndoManager undo = new UndoManager();
        doc.addUndoableEditListener(undo);
        doc.insertString(0, "plain text\nnext", null);
        // Bold covers offsets 2 to 6, and offset 7 stays plain.
        doc.setCharacterAttributes(2, 5, bold(), false);
        assertTrue(ModelUtil.isBold(doc.getCharacterElement(2).getAttributes()));
        assertTrue(ModelUtil.isBold(doc.getCharacterElement(6).getAttributes()));
        assertTrue(!ModelUtil.isBold(doc.getCharacterElement(7).getAttributes()));
        AttributeSetWrapper center = new AttributeSetWrapper();
        center.addAttribute(XML.getTag("w:jc"), "center");
        // The range 3 to 13 crosses the first paragraph's end at 10, so both paragraphs are
        // centred.
        doc.setParagraphAttributes(3, 10, center, false);
        assertEquals("center", doc.getParagraphElement(0).getAttributes().getAttribute(XML.getTag("w:jc")));
        assertEquals("center", doc.getParagraphElement(12).getAttributes().getAttribute(XML.getTag("w:jc")));
        // The undos run in reverse order: the first removes the centring and the second removes
        // the bold. The insertion stays. The redo then brings back only the bold.
        undo.undo();
        undo.undo();
        assertTrue(!ModelUtil.isBold(doc.getCharacterElement(4).getAttributes()));
        assertEquals(null, doc.getParagraphElement(0).getAttributes().getAttribute(XML.getTag("w:jc")));
        undo.redo();
        assertTrue(ModelUtil.isBold(doc.getCharacterElement(4).getAttributes()));
    }

    @Test
    void undoRestoresRemovedTextAndParagraphs() {
        XMLDocument doc = new XMLDocument();
        UndoManager undo = new UndoManager();
        doc.addUndoableEditListener(undo);
        doc.insertString(0, "one\ntwo\nthree", null);
        doc.setCharacterAttributes(4, 3, bold(), false);
        // The bold "two" is at 4 to 6. Removing 8 characters from 1 ("ne\ntwo\nt") leaves "ohree".
        doc.remove(1, 8);
        assertEquals("[ohree|]", paragraphs(doc));
        undo.undo();
        assertEquals("[one|][two|][three|]", paragraphs(doc));
        assertTrue(ModelUtil.isBold(doc.getCharacterElement(5).getAttributes()));
        // Undo brings back the paragraphs and also the bold run at its old start of 4.
        assertEquals(4, doc.getCharacterElement(5).getStart());
        undo.redo();
        assertEquals("[ohree|]", paragraphs(doc));
    }

    @Test
    void listenersGetTheChangesAndTheGroupMarks() {
        XMLDocument doc = new XMLDocument();
        final StringBuffer events = new StringBuffer();
        // Undoable edits and document events go into one buffer, so the test sees the order in
        // which they arrive.
        doc.addUndoableEditListener(e -> events.append(e.getEdit().getClass().getSimpleName()).append(' '));
        doc.addDocumentListener(new com.tf.write.model.event.DocumentChangeListener() {
            public void onInsert(com.tf.write.model.event.ChangeEdit e) {
                events.append("insert@").append(e.getOffset()).append(' ');
            }

            public void onDelete(com.tf.write.model.event.ChangeEdit e) {
                events.append("delete@").append(e.getOffset()).append(' ');
            }

            public void onChange(com.tf.write.model.event.ChangeEdit e) {
                events.append("change@").append(e.getOffset()).append(' ');
            }
        });
        doc.beginUpdate(0);
        doc.insertString(0, "ab", null);
        doc.beginEdit(2);
        doc.insertString(2, "cd", null);
        doc.endEdit();
        doc.remove(1, 1);
        doc.setCharacterAttributes(0, 2, bold(), false);
        doc.endUpdate();
        // For each change the listener callback comes before its ChangeEdit. The whole group is
        // bracketed by the begin and end compound events. beginEdit and endEdit add no entry of
        // their own.
        assertEquals("BeginCompoundEvent insert@0 ChangeEdit insert@2 ChangeEdit delete@1 ChangeEdit "
                + "change@0 ChangeEdit EndCompoundEvent ", events.toString());
    }

    @Test
    void aStyleAppliedByNameResolvesThroughItsBasedOnChain() {
        XMLDocument doc = new XMLDocument();
        UndoManager undo = new UndoManager();
        doc.addUndoableEditListener(undo);
        StyleSheet2 sheet = doc.getStyleSheet();
        Properties normal = sheet.addStyle("Normal", null);
        normal.addAttribute(XML.Tag.NAME, "Normal");
        ModelUtil.setFontSize(normal, 24);
        // Heading1 is based on Normal, so it takes Normal's size of 24 and adds bold of its own.
        Properties heading = sheet.addStyle("Heading1", normal);
        heading.addAttribute(XML.Tag.NAME, "heading 1");
        ModelUtil.setBold(heading, true);
        doc.insertString(0, "Title\nBody", null);

        AttributeSetWrapper a = new AttributeSetWrapper();
        // The lookup uses the NAME attribute "heading 1", not the id "Heading1".
        a.addAttribute(ModelUtil.STYLE, sheet.getStyleByName("heading 1"));
        doc.setParagraphStyle(0, 1, a, false, true);
        AttributeSet2 title = doc.getCharacterElement(1).getAttributes();
        assertTrue(ModelUtil.isBold(title));
        assertEquals(24, ModelUtil.getFontSize(title));
        assertTrue(!ModelUtil.isBold(doc.getCharacterElement(7).getAttributes()));
        // getBuiltinStyle(1) returns the same Heading1 object.
        assertSame(heading, sheet.getBuiltinStyle(1));
        ModelUtil.setBold(heading, false);
        // The attribute set fetched earlier resolves through the style object as it is now, so
        // changing the style changes it without the style being applied again.
        assertTrue(!ModelUtil.isBold(title));
        undo.undo();
        // The first undo reverses the bold change made on the style itself. The second removes the
        // paragraph style.
        assertTrue(ModelUtil.isBold(title));
        undo.undo();
        assertTrue(!ModelUtil.isBold(doc.getCharacterElement(1).getAttributes()));
    }

    /** the end of the last run reached through the tree in order, or -1 at a gap */
    private static int leavesEnd(Element e, int pos) {
        // A leaf has to start where the previous leaf ended. Otherwise the walk returns -1, and
        // the -1 then stops the loop above.
        if (e.isLeaf()) {
            return e.getStart() == pos ? e.getEnd() : -1;
        }
        for (int i = 0; i < e.getChildCount() && pos >= 0; i++) {
            pos = leavesEnd(e.getChild(i), pos);
        }
        return pos;
    }

    @Test
    void removingTextOfATextBoxKeepsTheStoriesApart() throws Exception {
        XMLDocument doc = new XMLDocument();
        XMLReader.read(getClass().getResourceAsStream("/wordml/drawing.xml"), doc);
        // The test checks which ranges around "Boxed" may be removed.
        int box = doc.getText(0, doc.getLength()).indexOf("Boxed");
        // Both ranges that reach past the end of "Boxed" are refused, while the range inside the
        // word is allowed.
        assertTrue(!ChangeUtil.canRemove(doc, box + 2, doc.getLength()));
        assertTrue(!ChangeUtil.canRemove(doc, box + 5, box + 6));
        assertTrue(ChangeUtil.canRemove(doc, box + 1, box + 3));
        doc.remove(box, 6);
        // The runs still chain from 0 without a gap up to the final mark, one past getLength.
        assertEquals(doc.getLength() + 1, leavesEnd(doc.getRootElement(), 0));
        assertTrue(doc.getText(0, doc.getLength()).contains("Anchor"));
    }
}
