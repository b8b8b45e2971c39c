/*
 * Each test opens a resource document in a window and sets the selection, then fires commands by
 * name through FormatCommandsTest.run and checks text, element structure or attributes at fixed
 * offsets. Commands that ask through a JOptionPane run in a task from WindowDriver.start, so the
 * event thread is free to show the dialog. The test waits for the pane, fills it in on the event
 * thread, sets OK and then joins the task with get. All document and editor access happens inside
 * onEventThread blocks, and each test disposes its window at the end. The helpers shape, borders
 * and spinners reduce tables and dialogs to short strings or lists the assertions can compare.
 */
package com.tf.write;

import static com.tf.write.FormatCommandsTest.run;
import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.ClipboardExporter;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.WriteTextUI;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldRef;
import com.tf.write.model.field.FieldSource;
import com.tf.write.model.view5.EditorContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The insert and table commands of the window: a page break, a section break, a header with a
 * page number, a 3x3 table from the Table dialog with rows, columns and a cell added and a column
 * deleted, tables made of a selection, a table split and pasted into a cell, a footnote; even and
 * first page headers, the cell and row commands of the Table menu, the options of a note.
 */
class InsertCommandsTest {

    /**
     * Skipped without a display; the resource is resolved to a file path for the window to open.
     */
    private static WriteFrame open(String resource) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        return WindowDriver.window(new File(InsertCommandsTest.class.getResource(resource).toURI()).getPath());
    }

    private static String text(XMLDocument doc) {
        return doc.getText(0, doc.getLength());
    }

    @Test
    void breaksAndAHeaderWithThePageNumber() throws Exception {
        WriteFrame window = open("/com/tf/write/Small.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // Offset 6 is just after "Hello " in Small.xml. The expected text shows the paragraph
            // ending there and the new one starting with a form feed.
            editor.select(6, 6);
            run(window, "InsertPageBreak");
            assertEquals("Hello \n\fbold world.\nSecond paragraph.", text(doc));

            // at the start of a paragraph the section ends before it
            editor.select(20, 20);
            // After the page break, offset 20 starts "Second paragraph.". The break takes one
            // character there, so the second section starts at 21.
            run(window, "InsertSectionBreak");
            assertEquals(2, doc.getRootElement().getChildCount());
            assertEquals(21, doc.getSection(21).getStart());

            // the second section gets a header, and the caret goes into it
            run(window, "InsertHeader");
            // The header is found from the caret, which InsertHeader moved into it; its
            // grandparent must be the second section.
            Element header = doc.getHeaderElement(editor.getCaretPosition());
            assertEquals(doc.getSection(21), header.getParent().getParent());
            run(window, "InsertPageNumber");
            FieldSource page = new FieldSource(FieldRef.findRange(header.getStart(), doc), doc);
            // The code is compared untrimmed here, so the spaces around PAGE are part of what is
            // checked.
            assertEquals(" PAGE =1", page.getCode() + "=" + page.getResultText());
            window.dispose();
            return null;
        });
    }

    @Test
    void aPageBreakReplacesTheSelection() throws Exception {
        WriteFrame window = open("/com/tf/write/Small.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // Offsets 7 to 13 hold "old wo" in "Hello bold world."; the break replaces them,
            // leaving "Hello b" and "rld." on either side of it.
            editor.select(7, 13);
            run(window, "InsertPageBreak");
            assertEquals("Hello b\n\frld.\nSecond paragraph.", text(doc));
            window.dispose();
            return null;
        });
    }

    /**
     * Collects spinners depth first in component order; the table test takes the first found as
     * rows and the second as columns.
     */
    private static void spinners(Component c, java.util.List<JSpinner> found) {
        if (c instanceof JSpinner) {
            found.add((JSpinner) c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            spinners(child, found);
        }
    }

    /** The number of cells of each row of the table (the mark that ends a row not counted), and of grid columns. */
    private static String shape(Element table) {
        // For example, a freshly inserted 3 by 3 table gives "3,3,3 grid 3": each row's child
        // count is reduced by one for its end mark.
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < table.getChildCount(); r++) {
            b.append(table.getChild(r).getChildCount() - 1).append(r + 1 < table.getChildCount() ? "," : "");
        }
        return b + " grid " + ModelUtil.getTableGrid(table).getCount();
    }

    @Test
    void aTableFromTheDialogGetsRowsColumnsAndACell() throws Exception {
        final WriteFrame window = open("/com/tf/write/Small.xml");
        onEventThread(() -> {
            window.getController().getCurrent().getEditor().select(17, 17);
            return null;
        });
        // InsertTable blocks on its dialog, so it runs off the event thread while this thread
        // answers the dialog.
        FutureTask<Object> insert = WindowDriver.start(() -> {
            run(window, "InsertTable");
            return null;
        });
        final JOptionPane dialog = WindowDriver.waitFor(JOptionPane.class);
        onEventThread(() -> {
            java.util.List<JSpinner> rowsAndColumns = new java.util.ArrayList<JSpinner>();
            spinners(dialog, rowsAndColumns);
            rowsAndColumns.get(0).setValue(Integer.valueOf(3));
            rowsAndColumns.get(1).setValue(Integer.valueOf(3));
            // Setting the value to OK closes the pane and lets InsertTable go on with 3 rows and 3
            // columns.
            dialog.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
            return null;
        });
        // get waits for the command to finish and rethrows anything it threw.
        insert.get();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // at the end of a paragraph the table goes after it
            assertEquals("Hello bold world.\n", doc.getText(0, 18));
            // Offset 17 was the first paragraph's end, so the table starts right after its
            // newline, at 18.
            assertEquals("3,3,3 grid 3", shape(doc.getTableElement(18)));

            // the table button in a selected row inserts a row below it
            editor.select(18, 18);
            // Counting rows: with a row selected, InsertTable adds one below (4) and
            // TableInsRowAbove another (5). At 19, TableInsCol and TableInsColLeft add two
            // columns, so the count is 5 by 5.
            run(window, "TableSelectRow");
            run(window, "InsertTable");
            run(window, "TableInsRowAbove");
            editor.select(19, 19);
            run(window, "TableInsCol");
            run(window, "TableInsColLeft");
            assertEquals("5,5,5,5,5 grid 5", shape(doc.getTableElement(18)));
            editor.select(18, 18);
            // With only a caret in the first cell, TableDelete removes one column: every row and
            // the grid drop to 4.
            run(window, "TableDelete");
            assertEquals("4,4,4,4,4 grid 4", shape(doc.getTableElement(18)));
            run(window, "InsertCell");
            // InsertCell adds a cell to the first row only and leaves the grid at 4.
            assertEquals("5,4,4,4,4 grid 4", shape(doc.getTableElement(18)));
            // The last 17 characters are the paragraph after the table, which none of these
            // commands touched.
            assertEquals("Second paragraph.", text(doc).substring(text(doc).length() - 17));

            // every column selected, not the whole table: the emptied rows and table go
            Element table = doc.getTableElement(18);
            // The text before and after the table, to compare with once the table has been
            // removed.
            String around = doc.getText(0, 18) + doc.getText(table.getEnd(), doc.getLength() - table.getEnd());
            // The selection ends three characters before the table's end, so it covers every
            // column without selecting the table as a whole.
            editor.select(18, table.getEnd() - 3);
            run(window, "TableDelete");
            assertEquals(around, text(doc));
            window.dispose();
            return null;
        });
    }

    @Test
    void aSelectionBecomesATable() throws Exception {
        WriteFrame window = open("/wordml/paras.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // "big": the paragraph is split around the new table
            editor.select(6, 9);
            // Offsets 6 to 9 hold "big". The checked pieces show "Hello " ending at 7, "big"
            // followed by an empty mark in the table from 7 to 12, and " world" after it.
            run(window, "InsertTable");
            Element table = doc.getTableElement(7);
            assertEquals("Hello \n|big\n|\n| world\n", text(doc).substring(0, 7) + "|"
                    + doc.getText(7, 4) + "|" + doc.getText(11, 1) + "|" + doc.getText(12, 7));
            assertEquals(7, table.getStart());

            // a whole centred paragraph keeps its alignment in the cell
            editor.select(19, 25);
            // Offsets 19 to 25 hold "Second", a whole paragraph: the new cell holds "Second\n",
            // and the text before it stays as after the first table.
            run(window, "InsertTable");
            Element cell = doc.getCellElement(19);
            assertEquals("Second\n", doc.getText(cell.getStart(), cell.getEnd() - cell.getStart()));
            assertEquals("Hello \nbig\n\n world\n", doc.getText(0, 19));
            // Alignment 1 on the cell's first paragraph means the centring moved into the cell
            // with the text.
            assertEquals(1, ModelUtil.getAlignment(cell.getChild(0).getAttributes()));
            window.dispose();
            return null;
        });
    }

    @Test
    void aTableSplitsAndPastesNestedInACell() throws Exception {
        WriteFrame window = open("/wordml/sample.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // in the second row: a section break goes between the rows
            editor.select(33, 33);
            // Offset 33 is in the second row of the table that starts at 23. The split leaves two
            // sections, with one row each side, and the second section starting at 31.
            run(window, "SplitTable");
            assertEquals(2, doc.getRootElement().getChildCount());
            assertEquals("1 1", doc.getTableElement(23).getChildCount() + " " + doc.getTableElement(31).getChildCount());
            assertEquals(31, doc.getSection(31).getStart());

            // Paste as Nested Table is offered once a table is copied, not text
            ContextAwareAction nest = (ContextAwareAction) window.getActions().get("PasteAsNestedTable");
            // Copying plain text leaves Paste as Nested Table unavailable (0); copying offsets 23
            // to 30, the table's rows, makes it available (1).
            editor.select(0, 3);
            run(window, "Copy");
            assertEquals(0, nest.getAvailability(window));
            editor.select(23, 30);
            run(window, "Copy");
            assertEquals(1, nest.getAvailability(window));
            editor.select(27, 27);
            // Pasting at 27, inside cell B: the text "B\n" stays at 26, and the nested table
            // starts at 28 with that cell as its parent.
            run(window, "PasteAsNestedTable");
            Element nested = doc.getTableElement(28);
            assertEquals("B\n", doc.getText(26, 2));
            assertEquals(doc.getCellElement(26), nested.getParent());
            window.dispose();
            return null;
        });
    }

    @Test
    void aFootnoteNow() throws Exception {
        WriteFrame window = open("/com/tf/write/Small.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            editor.select(17, 17);
            // Offset 17 is the end of the first paragraph; the note found from the new caret
            // starts at 18, one past it.
            run(window, "InsertDefaultFootNote");
            Element note = doc.getFootnote(editor.getCaretPosition());
            assertNotNull(note);
            assertEquals(17, note.getStart() - 1);
            window.dispose();
            return null;
        });
    }

    @Test
    void aFootnoteInAnEmptyParagraph() throws Exception {
        WriteFrame window = open("/com/tf/write/Small.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // A newline at 18 leaves an empty paragraph at 18 before "Second paragraph.", so the
            // footnote goes into an empty paragraph.
            doc.insertString(18, "\n", null);
            editor.select(18, 18);
            run(window, "InsertDefaultFootNote");
            Element note = doc.getFootnote(editor.getCaretPosition());
            assertNotNull(note);
            assertEquals(18, note.getStart() - 1);
            window.dispose();
            return null;
        });
    }

    @Test
    void evenAndFirstPageHeadersShowOnTheirPages() throws Exception {
        WriteFrame window = open("/wordml/pages.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            for (String command : new String[] {"InsertHeader", "InsertHeaderEven", "InsertHeaderFirst"}) {
                // Each header command starts from offset 0, so all three headers belong to the
                // first section.
                editor.select(0, 0);
                run(window, command);
            }
            // three pages: the first page's header, the even page's, the odd (every page's) one
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // For each of the first three laid-out pages, the start of its header line locates
                // the header element whose story type is appended.
                int start = ((WriteTextUI) editor.getUI()).getContext().getPage(i).getHeaderLine().getStart();
                shown.append(ModelUtil.getStoryType(doc.getHeaderElement(start).getAttributes())).append(' ');
            }
            assertEquals("FirstPageHeaderStory EvenPageHeaderStory PrimaryFooterStory ", shown.toString());
            window.dispose();
            return null;
        });
    }

    /** B for each cell of the row that shows a border at its top, else -. */
    private static String borders(Element row) {
        // The last child of a row is its end mark, so it is skipped. A cell counts as B only if
        // border 0 exists and has shading.
        StringBuilder b = new StringBuilder();
        for (int c = 0; c < row.getChildCount() - 1; c++) {
            BorderStyle top = ModelUtil.getCellBorder(row.getChild(c).getAttributes(), 0);
            b.append(top != null && top.hasShading() ? "B" : "-");
        }
        return b.toString();
    }

    @Test
    void cellAndRowCommandsOfTheTableMenu() throws Exception {
        WriteFrame window = open("/wordml/sample.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // The table whose first cell A1 holds offset 24; the comment below gives its layout
            // from 23.
            Element table = doc.getTableElement(24);
            // A1 | B1 / A2 | B2 from 23; the caret leaves A1 for B1, which is selected
            editor.select(24, 24);
            // TableLeaveCell moves the caret from A1 to B1, and TableSelectCell then selects B1's
            // text, 26 to 29.
            run(window, "TableLeaveCell");
            run(window, "TableSelectCell");
            assertEquals("26-29", editor.getSelectionStart() + "-" + editor.getSelectionEnd());

            editor.select(24, 24);
            // Row Borders at 24 sets both cells of the first row, and Cell Borders at 31 only the
            // first cell of the second row, hence "BB B-".
            run(window, "TableRowBorders");
            editor.select(31, 31);
            run(window, "TableCellBorders");
            assertEquals("BB B-", borders(table.getChild(0)) + " " + borders(table.getChild(1)));
            // a second Row Borders takes them off, at the caret or over the selected row
            editor.select(24, 24);
            run(window, "TableRowBorders");
            assertEquals("--", borders(table.getChild(0)));
            // With the whole row selected, Row Borders toggles the same way as with a caret: on,
            // then off.
            run(window, "TableSelectRow");
            run(window, "TableRowBorders");
            assertEquals("BB", borders(table.getChild(0)));
            run(window, "TableRowBorders");
            assertEquals("--", borders(table.getChild(0)));

            // B1 takes the centring of A1, the first cell of the selection, and its bold red
            AttributeSetWrapper centred = new AttributeSetWrapper();
            centred.addAttribute(XML.getTag("w:jc"), "center");
            // A1 gets centring and its characters 23 to 26 bold red. The selection from 24 to 27
            // runs from A1 into B1, so A1 is the first cell that TableMatchFormat copies from.
            doc.setParagraphAttributes(24, 1, centred, false);
            AttributeSetWrapper boldRed = new AttributeSetWrapper();
            ModelUtil.setBold(boldRed, true);
            boldRed.addAttribute(XML.getTag("w:color"), java.awt.Color.RED);
            doc.setCharacterAttributes(23, 3, boldRed, false);
            editor.select(24, 27);
            run(window, "TableMatchFormat");
            assertEquals(1, ModelUtil.getAlignment(doc.getParagraphElement(27).getAttributes()));
            // The character at 27 must still be an ordinary run after the formats are copied.
            assertEquals(XML.Tag.RUN, ModelUtil.getTag(doc.getCharacterElement(27).getAttributes()));
            assertEquals(true, ModelUtil.isBold(doc.getCharacterElement(26).getAttributes()));
            assertEquals(java.awt.Color.RED, ModelUtil.getForeground(doc.getCharacterElement(26).getAttributes()));

            // typing over a selected row empties its cells and goes into the first
            editor.select(31, 31);
            // The second row is selected and "XY" typed: the first cell gets "XY", the other cell
            // is emptied, and the row's end mark follows.
            run(window, "TableSelectRow");
            WindowDriver.type(editor, "XY");
            Element row = doc.getTableElement(31).getChild(1);
            assertEquals("XY\n\n\n", doc.getText(row.getStart(), row.getEnd() - row.getStart()));
            window.dispose();
            return null;
        });
    }

    @Test
    void footnoteInANoteChangesTheNoteOptions() throws Exception {
        final WriteFrame window = open("/wordml/sample.xml");
        // in the note's text
        onEventThread(() -> {
            // Offset 47 is inside a note's text, so Insert Footnote opens the note options for it.
            window.getController().getCurrent().getEditor().select(47, 47);
            return null;
        });
        FutureTask<Object> options = WindowDriver.start(() -> {
            run(window, "InsertFootnote");
            return null;
        });
        final JOptionPane dialog = WindowDriver.waitFor(JOptionPane.class);
        onEventThread(() -> {
            // lower-case roman numbers from iii
            WindowDriver.find(dialog, JComboBox.class).setSelectedIndex(2);
            // Index 2 of the combo box and a start of 3 give lower-case roman numbers from iii, as
            // the check on the saved WordML confirms.
            WindowDriver.find(dialog, JSpinner.class).setValue(Integer.valueOf(3));
            dialog.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
            return null;
        });
        options.get();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // The note at 47 is now numbered "iii" in the layout's field text.
            assertEquals("iii", ((WriteTextUI) editor.getUI()).getContext().getFieldText(doc.getFootnote(47), null));
            // The caret goes to 0 so that the next note goes in before the numbered one.
            editor.select(0, 0);
            return null;
        });
        // a note with a mark of its own before it: no number, and the number after stays
        FutureTask<Object> insert = WindowDriver.start(() -> {
            run(window, "InsertFootnote");
            return null;
        });
        final JOptionPane marked = WindowDriver.waitFor(JOptionPane.class);
        onEventThread(() -> {
            // A mark of its own, "*", instead of a number.
            WindowDriver.find(marked, javax.swing.JTextField.class).setText("*");
            marked.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
            return null;
        });
        insert.get();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            EditorContext context = ((WriteTextUI) editor.getUI()).getContext();
            // The marked note at 1 shows no number, and the note found by " Note text" still shows
            // "iii".
            assertEquals("|iii", context.getFieldText(doc.getFootnote(1), null) + "|"
                    + context.getFieldText(doc.getFootnote(text(doc).indexOf(" Note text")), null));
            // The whole document is written as WordML bytes and read as UTF-8, so the saved markup
            // can be checked for the suppressed reference and the note options.
            String saved = new String(ClipboardExporter.toWordML(doc, 0, doc.getLength()), "UTF-8");
            assertEquals(true, saved.contains("<w:footnote w:suppressRef=\"on\">"));
            assertEquals(true, saved.contains("<w:footnotePr><w:numFmt w:val=\"lower-roman\"/><w:numStart w:val=\"3\"/>"));
            window.dispose();
            return null;
        });
    }
}
