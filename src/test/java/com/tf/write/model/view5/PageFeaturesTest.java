package com.tf.write.model.view5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.BorderSet;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.Column;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.ParagraphLayout;
import com.tf.write.model.view5.layout.TextBlockLayout;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;

import javax.swing.text.Position;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The page features of src/test/resources/wordml/layout.xml as the layout and the views show
 * them: a footnote at the foot of its page, endnotes after the text, tab stops, a cell merged down two rows, the borders
 * of a table style, a centred table, borders of all sides, a section whose page numbers start
 * at 5 and whose two columns have a line between them, page borders that meet at the corners;
 * text that goes below a square-wrapped shape when no word fits beside it (wordml/narrow.xml);
 * and the pagination of a long document as far as it is asked for, the rest in the background.
 */
class PageFeaturesTest extends PageViews {

    @BeforeEach
    void read() throws Exception {
        layOut("/wordml/layout.xml");
    }

    private Element table() {
        return doc.getElement(indexOf("Merged"), com.tf.write.model.XML.Tag.TABLE);
    }

    @Test
    void theFootnoteTextGoesToTheFootOfItsPage() throws Exception {
        LayoutContext page = view.getPage(0);
        Column column = (Column) page.getChild(0).getChild(0);
        Layout notes = column.getTrailingContent();
        assertNotNull(notes);
        int note = indexOf(" The note");
        assertEquals(note - 1, notes.getStart());
        // the box of the notes ends at the column's foot
        assertEquals(page.getChild(0).y + column.height, notes.y + notes.height);
        // the note's text is shown below the body's text, and a point on it is its offset
        Rectangle noteCaret = caret(note + 5);
        assertTrue(noteCaret.y > caret(indexOf(" goes on")).y + 500);
        assertEquals(note + 5, view.viewIndexAt(noteCaret.x + 1, noteCaret.y + noteCaret.height / 2f, alloc(),
                new Position.Bias[1], -1));
        // in the body's line the note's text takes no room
        assertEquals(caret(indexOf(" goes on")).x, caret(indexOf("A claim") + 7).x + 12, 12);
    }

    @Test
    void aNoteNumberAtAWordsEndLeavesTheLineAsHighAsItsText() throws Exception {
        XMLDocument sample = read("/wordml/sample.xml");
        EditorContext v = view(sample, 1f);
        String text = sample.getText(0, sample.getLength());
        assertEquals(caret(v, text.indexOf("Page ")).height, caret(v, text.indexOf("Noted")).height);
    }

    @Test
    void endnotesFollowTheTextOfTheirSectionOrOfTheDocumentNumberedOnTheirOwn() throws Exception {
        // the first section places its endnotes at its end: after its text, above the footnote
        Column first = (Column) view.getPage(0).getChild(0).getChild(0);
        assertEquals(indexOf(" The section's") - 1, first.getLeadingContent().getStart());
        Rectangle sectionNote = caret(indexOf(" The section's") + 5);
        assertTrue(sectionNote.y > caret(indexOf("B2")).y && sectionNote.y < caret(indexOf(" The note")).y);
        // the second's go to the document's end, below its last paragraph in the right column;
        // the text between their references stays in the body
        Column right = (Column) view.getPage(1).getChild(0).getChild(1);
        assertEquals(indexOf(" The document's") - 1, right.getLeadingContent().getStart());
        int note = indexOf(" The document's") + 5;
        Rectangle noteCaret = caret(note);
        assertEquals(caret(indexOf("Right column")).y, caret(indexOf("Right column") + 5).y);
        assertTrue(noteCaret.y > caret(indexOf("Right column") + 5).y);
        assertTrue(caret(indexOf(" The last")).y > noteCaret.y);
        assertEquals(note, view.viewIndexAt(noteCaret.x + 1, noteCaret.y + noteCaret.height / 2f, alloc(),
                new Position.Bias[1], -1));
        // numbered on their own, lower roman by default
        assertEquals("1", view.getFieldText(doc.getFootnote(indexOf(" The note")), null));
        assertEquals("i", view.getFieldText(doc.getEndnote(indexOf(" The section's")), null));
        assertEquals("ii", view.getFieldText(doc.getEndnote(note), null));
    }

    @Test
    void theTabStopsPlaceTheText() throws Exception {
        RulerUnit tabs = ModelUtil.getRulerUnit(doc.getParagraphElement(0).getAttributes(), doc.getStyleSheet());
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, tabs.getTab(1).getType());
        int margin = caret(0).x;
        // 2880 twips are 192 pixels; the right stop at 7200 twips (480 pixels) ends the text
        assertEquals(192, caret(indexOf("Left")).x - margin, 2);
        assertEquals(480, caret(indexOf("Right") + 5).x - margin, 2);
    }

    @Test
    void aMergedCellSpansTheRowsBelowIt() {
        ParagraphLayout table = findTable(view.getPage(0));
        CellLayout merged = (CellLayout) table.getChild(0).getChild(0);
        assertEquals(2, merged.getRowSpan());
        assertEquals(table.getChild(0).height + table.getChild(1).height, merged.height);
        // the second row shows no cell of its own in the merged column
        assertEquals(1, ((CellLayout) table.getChild(1).getChild(0)).getStartColumn());
    }

    @Test
    void theTableHasItsStylesBordersAndIsCentred() {
        Element table = table();
        assertEquals(Color.RED, ModelUtil.getTableBorder(table.getAttributes(), 0).color);
        Element first = table.getChild(0).getChild(0);
        Element second = table.getChild(0).getChild(1);
        // a cell without borders of its own has the style's inside line; a cell with some has
        // its own where it sets them, the diagonal too
        assertEquals(Color.BLUE, ModelUtil.getCellBorder(second.getAttributes(), 1).color);
        assertEquals(Color.GREEN, ModelUtil.getCellBorder(first.getAttributes(), 1).color);
        assertEquals(Color.BLUE, ModelUtil.getCellBorder(first.getAttributes(), 3).color);
        assertEquals(Color.RED, ModelUtil.getCellBorder(first.getAttributes(), 6).color);
        ParagraphLayout layout = findTable(view.getPage(0));
        assertEquals((8306 - 4000) / 2, layout.x);
    }

    @Test
    void bordersKeepAllTheirSides() {
        BorderSet paragraph = ModelUtil.getBorderSet(doc.getParagraphElement(indexOf("A claim")).getAttributes());
        assertNotNull(paragraph.sections[1]);
        assertEquals(Color.RED, paragraph.sections[5].color);
        BorderSet cell = (BorderSet) table().getChild(0).getChild(0).getAttributes()
                .getAttribute(ModelUtil.CELL_BORDERS_KEY);
        BorderSet copy = cell.copy();
        assertEquals(Color.GREEN, copy.sections[1].color);
        assertEquals(Color.RED, copy.sections[6].color);
        assertNull(copy.sections[7]);
    }

    @Test
    void theSectionsPagesAreNumberedFromItsStartAndItsColumnsAreSeparated() throws Exception {
        LayoutContext page = view.getPage(1);
        TextBlockLayout footer = (TextBlockLayout) page.getFooterLine().getChild(0).getChild(0);
        assertEquals("5", footer.getText());
        assertEquals(2, page.getChild(0).getChildCount());
        // printed, the line between the columns is drawn in the middle of their gap
        Pageable pages = view.getPageable();
        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        pages.getPrintable(1).print(g, pages.getPageFormat(1), 1);
        g.dispose();
        Layout body = page.getChild(0);
        int gap = (body.x + body.getChild(0).width + body.x + body.getChild(1).x) / 2;
        int y = (body.y + 100) / 20;
        boolean ink = false;
        for (int x = gap / 20 - 2; x <= gap / 20 + 2; x++) {
            ink |= (image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
        }
        assertTrue(ink);
    }

    @Test
    void aContinuousSectionStartsBelowTheFullestColumnOfTheOneBefore() throws Exception {
        String page = "<w:pgSz w:w=\"11906\" w:h=\"16838\"/><w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\"/>";
        String xml = "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
                + " xmlns:wx=\"http://schemas.microsoft.com/office/word/2003/auxHint\"><w:body><wx:sect>"
                + "<w:p><w:r><w:t>One</w:t></w:r></w:p><w:p><w:r><w:t>Two</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>Three</w:t></w:r></w:p><w:p><w:r><w:t>Four</w:t></w:r></w:p>"
                + "<w:p><w:r><w:br w:type=\"column\"/><w:t>Right</w:t></w:r></w:p>"
                + "<w:p><w:pPr><w:sectPr>" + page + "<w:cols w:num=\"2\" w:space=\"720\"/></w:sectPr></w:pPr></w:p>"
                + "</wx:sect><wx:sect><w:p><w:r><w:t>Below</w:t></w:r></w:p>"
                + "<w:sectPr><w:type w:val=\"continuous\"/>" + page + "</w:sectPr></wx:sect></w:body></w:wordDocument>";
        XMLDocument two = new XMLDocument();
        com.tf.write.model.XMLReader.read(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")), two);
        EditorContext v = view(two, 1f);
        String text = two.getText(0, two.getLength());
        assertTrue(caret(v, text.indexOf("Below")).y > caret(v, text.indexOf("Four")).y);
    }

    @Test
    void aSectionWithoutHeadersKeepsThePreviousOnesChosenByThePageNumber() throws Exception {
        XMLDocument sections = read("/wordml/sections.xml");
        EditorContext v = view(sections, 1f);
        String text = sections.getText(0, sections.getLength());
        // the second section's pages are numbered 1 and 2 from its start on the second page
        assertEquals(text.indexOf("Odd one"), v.getPage(1).getHeaderLine().getStart());
        assertEquals(text.indexOf("Even one"), v.getPage(2).getHeaderLine().getStart());
    }

    @Test
    void pageFieldsInTheBodyShowThePagesNumberAndCountAndTheirCodeTakesNoRoom() throws Exception {
        XMLDocument sections = read("/wordml/sections.xml");
        EditorContext v = view(sections, 1f);
        String text = sections.getText(0, sections.getLength());
        // the centred line with the fields (results kept: 777 and 1111) shows as "Page 1 of 3." does
        int shown = text.indexOf("Page 1 of 3.");
        assertEquals(caret(v, shown).x, caret(v, 0).x, 1);
        assertEquals(caret(v, shown + 12).x, caret(v, text.indexOf(".") + 1).x, 1);
    }

    @Test
    void thePageBordersMeetAtTheCorners() throws Exception {
        Pageable pages = view.getPageable();
        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        pages.getPrintable(0).print(g, pages.getPageFormat(0), 0);
        g.dispose();
        // the top side reaches the left one 10 points and 4 more outside the margins (in points)
        assertTrue((image.getRGB(1800 / 20 - 13, 1440 / 20 - 14) >> 16 & 0xFF) > 0x80);
    }

    @Test
    void noLineRunsUnderASquareWrappedShapeWhenNoWordFitsBesideIt() throws Exception {
        EditorContext v = view(read("/wordml/narrow.xml"), 1f);
        LayoutContext page = v.getPage(0);
        FloatingShape shape = (FloatingShape) page.getElements().get(0);
        Layout body = page.getChild(0);
        Layout column = body.getChild(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            Layout line = column.getChild(i);
            // past the shape's mark every line with text lies below the shape
            if (line.getEnd() > 1) {
                assertTrue(body.y + line.y >= shape.y + shape.height, "line " + i);
            }
        }
    }

    @Test
    void aLongDocumentIsLaidOutAsFarAsAskedAndTheRestInTheBackground() {
        XMLDocument long_ = longDocument();
        EditorContext v = new EditorContext(long_.getRootElement());
        PageWindow window = v.getFormatter();
        assertEquals(0, v.getPageIndex(0));
        int first = window.getPages().getChildCount();
        assertTrue(window.getFormatState() == PageWindow.FORMATTING, "the first page only");
        new FormatTask(new BackgroundFormatter(window)).run();
        assertTrue(window.getPages().getChildCount() > first);
        int all = v.getPageCount();
        assertTrue(all > window.getPages().getChildCount() - 1 && all >= 6, "pages: " + all);
        assertEquals(PageWindow.DONE, window.getFormatState());
        // a change lays the pages out again from the first: meanwhile the span keeps their height
        float height = v.getSpan(1);
        long_.insertString(long_.getLength() / 2, "x", null);
        assertEquals(height, v.getSpan(1));
    }

    private static XMLDocument longDocument() {
        XMLDocument long_ = new XMLDocument();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 400; i++) {
            sb.append("Paragraph ").append(i).append('\n');
        }
        long_.insertString(0, sb.toString(), null);
        return long_;
    }

    @Test
    void paintingLaysOutThePagesThatTheClipReaches() {
        XMLDocument long_ = longDocument();
        EditorContext v = view(long_, 1f);
        assertEquals(0, v.getPageIndex(0));
        BufferedImage image = new BufferedImage(900, 3000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setClip(0, 0, 900, 3000);
        v.paint(g, new Rectangle(0, 0, 900, 3000));
        g.dispose();
        assertTrue(v.getFormatter().getPages().getChildCount() >= 3);
    }
}
