package com.tf.write.model.view5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.ParagraphLayout;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.text.Position;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A WordML document (src/test/resources/wordml/views.xml) read and laid out into pages: the
 * section's paper and margins, a page break, header and footer, a centred and an indented
 * paragraph, a table, a field that shows its result; and its pages printed. A document with a
 * picture in its text and a text box anchored in a paragraph (wordml/drawing.xml) shows both.
 */
class WordMLPagesTest extends PageViews {

    @BeforeEach
    void read() throws Exception {
        layOut("/wordml/views.xml");
    }

    @Test
    void thePageBreakMakesTwoPagesOfTheSectionsPaper() {
        assertEquals(2, view.getPageCount());
        LayoutContext first = view.getPage(0);
        assertEquals(11906, first.width);
        assertEquals(16838, first.height);
        assertEquals(indexOf("After the break"), view.getPage(1).getStart());
        assertEquals(1, view.getPageIndex(indexOf("After")));
    }

    @Test
    void everyPageHasTheHeaderAndTheFooter() {
        for (int i = 0; i < view.getPageCount(); i++) {
            LayoutContext page = view.getPage(i);
            assertNotNull(page.getHeaderLine());
            assertNotNull(page.getFooterLine());
            assertEquals(851, page.getHeaderLine().getY());
            assertTrue(page.getFooterLine().getY() > page.height - 1440);
        }
    }

    @Test
    void theTableHasItsRowsAndGrid() {
        ParagraphLayout table = findTable(view.getPage(0));
        assertNotNull(table);
        assertEquals(2, table.getChildCount());
        assertEquals(5000, table.getChild(0).getWidth());
    }

    @Test
    void alignmentIndentAndFieldResultPlaceTheText() throws Exception {
        int left = caret(indexOf("Indented")).x;
        int margin = caret(indexOf("Before")).x;
        // 1440 twips are 96 pixels at 100 percent
        assertEquals(96, left - margin, 2);
        // the centred title starts right of the middle of the text less its width
        assertTrue(caret(indexOf("Title")).x > margin + 150);
        // the field's instruction takes no room: its result follows "Date: "
        int afterLabel = caret(indexOf("Date: ") + 6).x;
        assertEquals(afterLabel, caret(indexOf("today")).x, 1);
    }

    @Test
    void thePagesPrintInPoints() {
        Pageable pages = view.getPageable();
        assertEquals(2, pages.getNumberOfPages());
        assertEquals(11906 / 20.0, pages.getPageFormat(0).getWidth(), 1);
        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        try {
            assertEquals(Printable.PAGE_EXISTS, pages.getPrintable(1).print(g, pages.getPageFormat(1), 1));
        } catch (java.awt.print.PrinterException e) {
            throw new AssertionError(e);
        } finally {
            g.dispose();
        }
        // something dark was drawn: the text of the page
        boolean ink = false;
        for (int y = 0; y < image.getHeight() && !ink; y++) {
            for (int x = 0; x < image.getWidth() && !ink; x++) {
                ink = (image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
            }
        }
        assertTrue(ink);
    }

    @Test
    void thePictureAndTheTextBoxShowWhereTheirAnchorsPutThem() throws Exception {
        XMLDocument drawing = read("/wordml/drawing.xml");
        String text = drawing.getText(0, drawing.getLength());
        EditorContext pages = view(drawing, 1f);
        Rectangle alloc = alloc(pages);

        // the picture sits in its line after the text before it, 80 points (about 107 pixels) wide
        int picture = text.indexOf("Picture: ") + 9;
        int before = pages.getShapeAt(picture, alloc, Position.Bias.Forward).getBounds().x;
        int after = pages.getShapeAt(picture + 1, alloc, Position.Bias.Forward).getBounds().x;
        assertTrue(before > pages.getShapeAt(0, alloc, Position.Bias.Forward).getBounds().x + 20);
        assertEquals(107, after - before, 2);

        // the text box floats 36 points right of the margin and 20 points below its paragraph's top
        LayoutContext page = pages.getPage(0);
        FloatingShape box = (FloatingShape) page.getElements().get(0);
        Layout body = page.getChild(0);
        int paragraphTop = body.y + body.getChild(0).getChild(1).y;
        assertEquals(new Rectangle(1440 + 720, paragraphTop + 400, 3000, 1000), box.getBounds());
        assertEquals(1, box.getChildCount());
        assertEquals(text.indexOf("Boxed"), box.getChild(0).getStart());

        // printed: the picture's colours, and the box's frame at its top-left corner (in points)
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        Pageable printed = pages.getPageable();
        printed.getPrintable(0).print(g, printed.getPageFormat(0), 0);
        g.dispose();
        boolean red = false;
        for (int y = 72; y < 200 && !red; y++) {
            for (int x = 72; x < 300 && !red; x++) {
                red = (image.getRGB(x, y) & 0xFFFFFF) == 0xFF0000;
            }
        }
        assertTrue(red);
        assertTrue((image.getRGB(box.x / 20 + 20, box.y / 20) & 0xFF) < 0x80);
    }
}
