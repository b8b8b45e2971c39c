/*
 * Reads a small WordML document: one centred paragraph "abc" followed by a one-row table. The
 * paragraph's "abc\n" takes offsets 0 to 3, so offset 4 lies inside the table. One test checks
 * what ModelUtil reads from a row and from its cells. The other copies part of the paragraph into
 * the table's empty cell with XMLDocument.copyContent and checks the copy and the source.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * What the table commands read of a table (the row-end cell, a row's properties) and the copy of
 * a paragraph into a cell that makes a selection a table.
 */
class TableCellCopyTest {

    /**
     * The first cell holds "x" and the second holds an empty paragraph.
     */
    private static final String CELL = "<w:tc><w:p><w:r><w:t>x</w:t></w:r></w:p></w:tc><w:tc><w:p/></w:tc>";

    private static XMLDocument read() throws Exception {
        String xml = "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
                + "<w:p><w:pPr><w:jc w:val=\"center\"/></w:pPr><w:r><w:t>abc</w:t></w:r></w:p>"
                + "<w:tbl><w:tr><w:trPr><w:trHeight w:val=\"400\"/><w:gridBefore w:val=\"1\"/></w:trPr>" + CELL
                + "</w:tr></w:tbl><w:p/></w:body></w:wordDocument>";
        XMLDocument doc = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), doc);
        return doc;
    }

    @Test
    void readsTheRowEndCellAndTheRowProperties() throws Exception {
        XMLDocument doc = read();
        Element table = doc.getTable(4);
        Element row = table.getChild(0);
        assertEquals(0, ModelUtil.getCellAlignment(row.getChild(0).getAttributes()));
        // The last child of the row is the row-end cell, and getCellAlignment gives it 7, where an
        // ordinary cell gives 0.
        assertEquals(7, ModelUtil.getCellAlignment(row.getChild(row.getChildCount() - 1).getAttributes()));
        // trHeight and gridBefore are stored on the row, not on the table.
        assertNull(ModelUtil.getRowProperties(table.getAttributes()));
        RowProperties properties = ModelUtil.getRowProperties(row.getAttributes());
        assertEquals(400, properties.getHeight());
        assertEquals(1, properties.getGridBefore());
    }

    @Test
    void copiesAPartOfAParagraphToTheEndOfACell() throws Exception {
        XMLDocument doc = read();
        Element source = doc.getParagraphElement(0);
        // The "center" value of w:jc is stored as the Integer 1.
        assertEquals(Integer.valueOf(1), source.getAttributes().getAttribute(XML.getTag("w:jc")));
        Element cell = doc.getTable(4).getChild(0).getChild(1);
        // Offsets 1 to 3 of the source are "bc", and they are copied into the empty second cell.
        doc.copyContent(cell, source, 1, 3, true, false);

        // The cell is fetched again because the copy changes the element tree.
        cell = doc.getTable(4).getChild(0).getChild(1);
        // The cell keeps its empty paragraph and gains the copy as a second one.
        assertEquals(2, cell.getChildCount());
        Element copy = cell.getChild(1);
        assertEquals("bc\n", doc.getText(copy.getStart(), copy.getEnd() - copy.getStart()));
        // the copy keeps the paragraph's centring
        assertEquals(source.getAttributes().getAttribute(XML.getTag("w:jc")),
                copy.getAttributes().getAttribute(XML.getTag("w:jc")));
        // The source paragraph keeps its text.
        assertEquals("abc\n", doc.getText(0, 4));
    }
}
