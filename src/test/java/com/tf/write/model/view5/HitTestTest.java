/*
 * Lays documents out through PageViews.view at a given zoom and checks that getShapeAt and
 * viewIndexAt invert each other: an offset's caret rectangle, probed at a point inside it, maps
 * back to that offset. PageViews supplies the allocation, reads documents from resources and finds
 * carets. Other tests compare carets of two paragraphs, show that doubling the zoom doubles a
 * page's size and a caret's place on it, and check that a click where two text boxes overlap lands
 * in the box with the higher z-index.
 */
package com.tf.write.model.view5;

import static com.tf.write.model.view5.PageViews.view;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.text.Position;

import org.junit.jupiter.api.Test;

/**
 * Points of the view map to offsets and back, and the zoom scales the pages.
 */
class HitTestTest {

    @Test
    void aPointMapsToItsOffsetAndBack() throws Exception {
        XMLDocument doc = new XMLDocument();
        // The line break makes two paragraphs: offsets 0 to 19 are the first, and 20 starts
        // "Jumps".
        doc.insertString(0, "The quick brown fox\nJumps over the lazy dog", null);
        EditorContext view = view(doc, 1f);
        Rectangle alloc = PageViews.alloc(view);
        // The offsets take in the start, word starts, the end of the first paragraph at 19, the
        // start of the second at 20, and a point inside the second.
        for (int pos : new int[] {0, 4, 10, 19, 20, 26, 35}) {
            Rectangle caret = view.getShapeAt(pos, alloc, Position.Bias.Forward).getBounds();
            assertTrue(caret.height > 0);
            // a point just right of the caret, half way down, is the offset again
            int back = view.viewIndexAt(caret.x + 1, caret.y + caret.height / 2f, alloc,
                    new Position.Bias[1], -1);
            assertEquals(pos, back, "offset " + pos);
        }
        // the second paragraph lies below the first
        Rectangle first = view.getShapeAt(0, alloc, Position.Bias.Forward).getBounds();
        Rectangle second = view.getShapeAt(20, alloc, Position.Bias.Forward).getBounds();
        assertTrue(second.y > first.y);
        // Both paragraphs start at the same left edge, so their first carets share x.
        assertEquals(first.x, second.x);
    }

    @Test
    void aPointRightOfARunsLastCharacterIsAfterIt() throws Exception {
        XMLDocument doc = PageViews.read("/wordml/sections.xml");
        EditorContext view = view(doc, 1f);
        int face = doc.getText(0, doc.getLength()).indexOf("face");
        Rectangle caret = PageViews.caret(view, face);
        // A point one pixel left of the caret at "face" still maps to "face": a point right of the
        // previous run's last character falls after it.
        assertEquals(face, view.viewIndexAt(caret.x - 1, caret.y + caret.height / 2f, PageViews.alloc(view),
                new Position.Bias[1], -1));
    }

    @Test
    void theZoomScalesThePages() throws Exception {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "Zoom", null);
        EditorContext normal = view(doc, 1f);
        EditorContext large = view(doc, 2f);
        // The allocation is large enough to hold a page at either zoom.
        Rectangle alloc = new Rectangle(0, 0, 5000, 5000);
        Rectangle page1 = normal.getPageBounds(0, alloc);
        normal.getPageCount();
        large.getPageCount();
        Rectangle page2 = large.getPageBounds(0, alloc);
        // The tolerance of 2 allows for rounding when page sizes are scaled.
        assertEquals(page1.width * 2, page2.width, 2);
        assertEquals(page1.height * 2, page2.height, 2);
        Rectangle c1 = normal.getShapeAt(3, alloc, Position.Bias.Forward).getBounds();
        Rectangle c2 = large.getShapeAt(3, alloc, Position.Bias.Forward).getBounds();
        // Measuring x from each page's left edge removes the page's own position, so the text
        // offset doubles too.
        assertEquals((c1.x - page1.x) * 2, c2.x - page2.x, 3);
    }

    @Test
    void aClickWhereTwoTextBoxesOverlapGoesIntoTheUpperOne() throws Exception {
        StringBuilder xml = new StringBuilder("<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
                + " xmlns:v=\"urn:schemas-microsoft-com:vml\"><w:body><wx:sect xmlns:wx=\"http://schemas.microsoft.com/office/word/2003/auxHint\"><w:p>");
        // the upper box comes first in the text, the same size and place as the lower one
        String[] boxes = {"Upper", "Lower"};
        for (int i = 0; i < boxes.length; i++) {
            // Both shapes have the same margins, width and height, so the two boxes cover the same
            // area.
            xml.append("<w:r><w:pict><v:shape type=\"#_x0000_t202\" style=\"position:absolute;margin-left:36pt;"
                    + "margin-top:20pt;width:150pt;height:50pt;z-index:" + (boxes.length - i) + "\"><v:textbox>"
                    + "<w:txbxContent><w:p><w:r><w:t>" + boxes[i] + "</w:t></w:r></w:p></w:txbxContent></v:textbox>"
                    + "</v:shape></w:pict></w:r>");
        }
        xml.append("</w:p></wx:sect></w:body></w:wordDocument>");
        XMLDocument doc = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)), doc);
        EditorContext view = view(doc, 1f);
        int upper = doc.getText(0, doc.getLength()).indexOf("Upper");
        // Two characters into "Upper" is a point inside the shared area, which must map to the
        // upper box's text, not the lower one's.
        Rectangle caret = PageViews.caret(view, upper + 2);
        assertEquals(upper + 2, view.viewIndexAt(caret.x + 1, caret.y + caret.height / 2f, PageViews.alloc(view),
                new Position.Bias[1], -1));
    }
}
