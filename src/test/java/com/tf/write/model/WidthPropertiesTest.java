/*
 * Parses a two-row WordML table before each test and wraps its cells in WidthProperties. One test
 * checks what WidthProperties reads from a cell's w:tcPr. Another checks that setType followed by
 * updateValue writes a width into the cell, which a fresh WidthProperties and
 * ModelUtil.getCellWidth then read back. The document is read again before each test, so the width
 * written in one test never reaches another.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The width properties of the cells of a table read from WordML, and a width written back.
 */
class WidthPropertiesTest {

    /**
     * The first cell spans both grid columns, restarts a vertical merge, does not wrap, and has a
     * top border and red shading. The second row holds a continuing merge cell and a plain "B2"
     * cell with no w:tcPr.
     */
    private static final String DOCUMENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
            + "<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr>"
            + "<w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"3000\"/></w:tblGrid>"
            + "<w:tr>"
            + "<w:tc><w:tcPr><w:tcW w:w=\"5000\" w:type=\"dxa\"/><w:gridSpan w:val=\"2\"/>"
            + "<w:vmerge w:val=\"restart\"/><w:noWrap/>"
            + "<w:tcBorders><w:top w:val=\"single\" w:sz=\"4\" w:space=\"0\" w:color=\"000000\"/></w:tcBorders>"
            + "<w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"FF0000\"/></w:tcPr>"
            + "<w:p><w:r><w:t>A1</w:t></w:r></w:p></w:tc></w:tr>"
            + "<w:tr><w:tc><w:tcPr><w:vmerge/></w:tcPr><w:p/></w:tc>"
            + "<w:tc><w:p><w:r><w:t>B2</w:t></w:r></w:p></w:tc></w:tr>"
            + "</w:tbl><w:p/></w:body></w:wordDocument>";

    private XMLDocument doc;

    private Element table;

    @BeforeEach
    void read() throws Exception {
        doc = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(DOCUMENT.getBytes(StandardCharsets.UTF_8)), doc);
        // The offset of "A1" lies inside the table, and the TABLE tag selects the enclosing table
        // element.
        table = doc.getElement(doc.getText(0, doc.getLength()).indexOf("A1"), XML.Tag.TABLE);
        assertNotNull(table);
    }

    private Element cell(int row, int column) {
        // The row and the column are child indexes.
        return table.getChild(row).getChild(column);
    }

    @Test
    void readsTheSpanMergeFlagsBordersAndShadingOfACell() {
        WidthProperties first = new WidthProperties(cell(0, 0));
        // The cell that restarts the merge gives getAttr 2 and getIndex 1, while the continuing
        // cell below it gives 1 and 0.
        assertEquals(2, first.getAttr());
        assertEquals(1, first.getIndex());
        assertTrue(first.isNoWrap());
        // The one declared border sits at index 0, and getBorder(1) is null because no other side
        // is declared.
        assertEquals(1, first.getBorders()[0].style);
        assertNull(first.getBorder(1));
        assertEquals(new Color(0xFF0000), first.getShading().fill);
        // The span covers the two grid columns, and the second column's 3000 comes from w:tblGrid.
        assertEquals(2, first.getCells().length);
        assertEquals(3000, first.getCell(1).getValue());

        WidthProperties merged = new WidthProperties(cell(1, 0));
        assertEquals(0, merged.getIndex());
        assertEquals(1, merged.getAttr());
        WidthProperties plain = new WidthProperties(cell(1, 1));
        // With no merge and no w:tcBorders, the index is NO_VALUE and the borders are null.
        assertEquals(WidthProperties.NO_VALUE, plain.getIndex());
        assertNull(plain.getBorders());
    }

    @Test
    void writesTheWidthBackIntoTheCell() {
        WidthProperties cell = new WidthProperties(cell(1, 1));
        // The type is set before the value. TYPE_DXA is then read back as "dxa".
        cell.setType(WidthProperties.TYPE_DXA);
        cell.updateValue(2500);
        // A new wrapper reads the cell's attributes again, which shows the width reached the
        // document and not just the first wrapper.
        WidthProperties again = new WidthProperties(cell(1, 1));
        assertEquals(2500, again.getValue());
        assertEquals("dxa", again.getTypeName());
        assertEquals(2500, ModelUtil.getCellWidth(cell(1, 1).getAttributes()).getValue());

        // The same wrapper switches the cell to a percentage, and it reads back as 5000 with type
        // "pct".
        cell.setType(WidthProperties.TYPE_PCT);
        cell.updateValue(5000);
        again = new WidthProperties(cell(1, 1));
        assertEquals(5000, again.getValue());
        assertEquals("pct", again.getTypeName());
    }

    @Test
    void givesTheGridOfTheTable() {
        // The two w:gridCol entries give two columns.
        assertEquals(2, ModelUtil.getGrid(table.getAttributes()).getColumnCount());
    }
}
