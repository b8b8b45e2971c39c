/*
 * Exercises the editor's Copy, Cut and Paste actions. Each action is looked up by name from the
 * editor's action map and fired with an ActionEvent whose source is the editor. Documents are
 * typed with EditorTypingTest's helpers or read from WordML. The actions' clipboard is reached
 * through ClipboardExporter.getClipboard(editor), which lets tests inspect a copy's flavours or
 * put plain text there directly. Results are checked through document text, caret, bold flags and
 * element structure.
 */
package com.tf.write.model;

import static com.tf.write.model.EditorTypingTest.run;
import static com.tf.write.model.EditorTypingTest.text;
import static com.tf.write.model.EditorTypingTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * Selection, and copy, cut and paste through the editor's actions.
 */
class EditorClipboardTest {

    @Test
    void copiesAndPastesAWordWithItsFormatting() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "one two");
        // "two" is offsets 4-7 of "one two"; it is bolded before the copy so that its formatting
        // travels with it.
        editor.select(4, 7);
        run(editor, "font-bold", null);
        assertEquals("two", editor.getSelectedText());
        editor.getEditorActions().getAction("Copy")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Copy"));

        // Pasting at 0 puts "two" in front and leaves the caret after it, at 3.
        editor.setCaretPosition(0);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Paste"));
        assertEquals("twoone two", text(editor));
        assertEquals(3, editor.getCaretPosition());
        // Offset 0 is in the pasted bold run, and offset 3 is in the untouched "one".
        assertTrue(ModelUtil.isBold(editor.getDocument().getCharacterElement(0).getAttributes()));
        assertFalse(ModelUtil.isBold(editor.getDocument().getCharacterElement(3).getAttributes()));
    }

    @Test
    void aCopyGivesItsXmlAsAStreamToo() throws Exception {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "one two");
        editor.select(4, 7);
        editor.getEditorActions().getAction("Copy")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Copy"));
        Transferable t = ClipboardExporter.getClipboard(editor).getContents(null);
        // The same copy is offered both as a String and as an InputStream flavour with charset
        // unicode; the stream, decoded as UTF-16, must equal the String.
        String xml = (String) t.getTransferData(new DataFlavor("application/xml;class=java.lang.String"));
        InputStream in = (InputStream) t.getTransferData(
                new DataFlavor("application/xml;class=java.io.InputStream;charset=unicode"));
        assertEquals(xml, new String(in.readAllBytes(), "UTF-16"));
    }

    @Test
    void pastesCellsCopiedAsATableNestedInACell() throws Exception {
        String cell = "<w:tc><w:p><w:r><w:t>%s</w:t></w:r></w:p></w:tc>";
        String xml = "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body><w:tbl>"
                + "<w:tr>" + String.format(cell + cell, "a1", "b1") + "</w:tr><w:tr>" + String.format(cell + cell, "a2", "b2")
                + "</w:tr></w:tbl><w:p/></w:body></w:wordDocument>";
        // The table holds a1 and b1 in its first row, a2 and b2 in its second, followed by an
        // empty paragraph.
        Document doc = new Document(new DocumentStyles());
        XMLReader.read(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")), doc);
        DocumentEditor editor = new DocumentEditor();
        editor.setDocument(doc);
        // a1 b1 / a2 b2 from 0; from a1 into a2, then after the table
        editor.select(0, 8);
        editor.getEditorActions().getAction("Copy")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Copy"));
        // Offset 14 lies after the table, so the copy is pasted there as a table of its own, whose
        // text is checked next.
        editor.setCaretPosition(14);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Paste"));
        Element copy = doc.getTableElement(14);
        assertEquals("a1\nb1\n\na2\n\n", doc.getText(copy.getStart(), copy.getEnd() - copy.getStart()));

        // into b1: a table in the cell
        editor.setCaretPosition(5);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Paste"));
        // The cell found at 3 is b1's, and the table at 6 must be its child, nested inside that
        // cell.
        assertEquals(doc.getCellElement(3), doc.getTableElement(6).getParent());
    }

    @Test
    void cutsAndPastesParagraphs() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "ab");
        run(editor, "insert-break", null);
        type(editor, "cd");
        // With "ab", a break and "cd", offsets 1-4 cover "b", the break and "c"; cutting them
        // joins the rest into "ad".
        editor.select(1, 4);
        editor.getEditorActions().getAction("Cut")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Cut"));
        assertEquals("ad", text(editor));
        editor.setCaretPosition(2);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Paste"));
        // Pasting at the end brings the break back, so the section again holds two paragraphs.
        assertEquals("adb\nc", text(editor));
        assertEquals(2, editor.getDocument().getSection(0).getChildCount());
    }

    @Test
    void cutWithoutASelectionCutsNothing() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "abc");
        // Typing leaves no selected range, so Cut has nothing to take.
        assertEquals(0, editor.getSelectedRanges().length);
        editor.getEditorActions().getAction("Cut")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Cut"));
        assertEquals("abc", text(editor));
    }

    @Test
    void pastesPlainTextAndRefusesARedOnlyEditor() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "x");
        // Plain text set directly on the editor's clipboard pastes as text at the caret.
        ClipboardExporter.getClipboard(editor).setContents(new StringSelection("yz"), null);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Paste"));
        assertEquals("xyz", text(editor));
        // Once the editor is not editable, a second paste changes nothing.
        editor.setEditable(false);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Paste"));
        assertEquals("xyz", text(editor));
    }
}
