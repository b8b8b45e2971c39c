package com.tf.write.model.view5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.LayoutView;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.ParagraphLayout;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.InputStream;

import javax.swing.text.Position;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A WordML document (src/test/resources/wordml/views.xml) read and laid out into pages: the
 * section's paper and margins, a page break, header and footer, a centred and an indented
 * paragraph, a table, a field that shows its result; and its pages printed.
 */
class WordMLPagesTest {

    /** A parent view that gives the zoom, as the editor's root view does. */
    private static final class Zoom extends LayoutView {
        Zoom() {
            super(null);
        }

        @Override
        public float getScale() {
            return 1f;
        }

        public void paint(Graphics g, Shape bounds) {
        }

        public float getSpan(int axis) {
            return 0;
        }

        public Shape getShapeAt(int pos, Shape allocation, Position.Bias bias) {
            return null;
        }

        public int viewIndexAt(float x, float y, Shape allocation, Position.Bias[] biasRet, int index) {
            return -1;
        }
    }

    private XMLDocument doc;

    private EditorContext view;

    @BeforeEach
    void read() throws Exception {
        doc = new XMLDocument();
        try (InputStream in = getClass().getResourceAsStream("/wordml/views.xml")) {
            XMLReader.read(in, doc);
        }
        view = new EditorContext(doc.getRootElement());
        view.setParent(new Zoom());
    }

    private int indexOf(String s) {
        return doc.getText(0, doc.getLength()).indexOf(s);
    }

    private Rectangle caret(int pos) throws Exception {
        Rectangle alloc = new Rectangle(0, 0, Math.round(view.getSpan(0)), Math.round(view.getSpan(1)));
        return view.getShapeAt(pos, alloc, Position.Bias.Forward).getBounds();
    }

    private static ParagraphLayout findTable(Layout l) {
        if (l instanceof ParagraphLayout) {
            return (ParagraphLayout) l;
        }
        for (int i = 0; i < l.getChildCount(); i++) {
            ParagraphLayout t = findTable(l.getChild(i));
            if (t != null) {
                return t;
            }
        }
        return null;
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
}
