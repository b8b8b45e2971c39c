/*
 * Tests the layout of an XMLDocument into pages and lines without a window. Each test builds a
 * document, either with insertString or from a list of StoryFragments, wraps its root element in
 * an EditorContext, and checks the pages and the BorderSpec line layouts found under them. The
 * lines helper flattens each page's layout tree so tests can walk lines in order and check that
 * each starts where the previous one ended. One test edits the document after the EditorContext
 * exists and checks that the page count follows, and the last test checks a CellLayout's content
 * bottom directly.
 */
package com.tf.write.model.view5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.Element;
import com.tf.write.model.Length;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.StoryFragment;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.layout.BorderSpec;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContext;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The layout of documents into lines and pages, without a window.
 */
class PageLayoutTest {

    /** A paragraph of about 700 characters. */
    private static String longParagraph() {
        // 100 repetitions of the 12-character "lorem ipsum " give 1200 characters, with a space
        // after every word, including the last.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 100; i++) {
            sb.append("lorem ipsum ");
        }
        return sb.toString();
    }

    /**
     * Depth-first: a BorderSpec child is taken as a line and not searched further, while any other
     * child is searched recursively, so lines come out in each layout's child order, which the
     * tests treat as text order.
     */
    private static List<BorderSpec> lines(Layout layout) {
        List<BorderSpec> result = new ArrayList<BorderSpec>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            Layout c = layout.getChild(i);
            if (c instanceof BorderSpec) {
                result.add((BorderSpec) c);
            } else {
                result.addAll(lines(c));
            }
        }
        return result;
    }

    @Test
    void aShortParagraphIsOneLineOnOnePage() {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "Hello world", null);
        EditorContext view = new EditorContext(doc.getRootElement());
        assertEquals(1, view.getPageCount());
        List<BorderSpec> lines = lines(view.getPage(0));
        assertEquals(1, lines.size());
        assertEquals(0, lines.get(0).getStart());
        // "Hello world" has 11 characters, yet the line ends at 12: the last line's end runs one
        // past the text, as the doc.getLength() + 1 checks in the tests below also expect.
        assertEquals(12, lines.get(0).getEnd());
    }

    @Test
    void aLongParagraphBreaksIntoLinesAtSpaces() {
        XMLDocument doc = new XMLDocument();
        String text = longParagraph();
        doc.insertString(0, text, null);
        EditorContext view = new EditorContext(doc.getRootElement());
        List<BorderSpec> lines = lines(view.getPage(0));
        // The message reports the actual count if the text fits in too few lines.
        assertTrue(lines.size() > 3, "lines: " + lines.size());
        int end = 0;
        for (BorderSpec line : lines) {
            // the lines follow each other, each breaks after a space, and fits its column
            assertEquals(end, line.getStart());
            end = line.getEnd();
            // Only lines ending inside the text are checked, because the last line ends at the
            // text length plus one and charAt(end - 1) would throw there.
            if (end < text.length()) {
                assertEquals(' ', text.charAt(end - 1));
            }
            assertTrue(line.get(0).getWidth() <= view.getPage(0).getContext().getBodyWidth());
        }
        // The lines together cover the whole text plus the one position past it, with no gap or
        // overlap.
        assertEquals(doc.getLength() + 1, end);
    }

    @Test
    void longTextFlowsOntoMorePages() {
        XMLDocument doc = new XMLDocument();
        StringBuffer sb = new StringBuffer();
        // 60 short paragraphs, "Paragraph 0\n" to "Paragraph 59\n", which are expected to need at
        // least two pages.
        for (int i = 0; i < 60; i++) {
            sb.append("Paragraph ").append(i).append('\n');
        }
        doc.insertString(0, sb.toString(), null);
        EditorContext view = new EditorContext(doc.getRootElement());
        assertTrue(view.getPageCount() >= 2, "pages: " + view.getPageCount());
        // every line lies inside its page's body, and the pages hold the text in order
        int end = 0;
        for (int i = 0; i < view.getPageCount(); i++) {
            LayoutContext page = view.getPage(i);
            for (BorderSpec line : lines(page)) {
                // end is carried across pages, so a gap or overlap at a page boundary also fails
                // this check.
                assertEquals(end, line.getStart());
                end = line.getEnd();
                // getPosition(1) plus height is taken as the line's bottom edge, which must not
                // pass the page height less the context bottom.
                assertTrue(line.getPosition(1) + line.height <= page.height - page.getContextBottom());
            }
        }
        assertEquals(doc.getLength() + 1, end);
    }

    @Test
    void aPageBreakStartsANewPage() {
        // The document is built from fragments: a SECTION start, a P start, three content runs
        // "before", "\f" and "after\n", then two END_TAG fragments that close the paragraph and
        // the section.
        XMLDocument doc = new XMLDocument();
        AttributeSetWrapper para = new AttributeSetWrapper();
        para.addAttribute(ModelUtil.TAG_KEY, XML.Tag.P);
        AttributeSetWrapper section = new AttributeSetWrapper();
        section.addAttribute(ModelUtil.TAG_KEY, XML.Tag.SECTION);
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        specs.add(new StoryFragment(section, StoryFragment.START_TAG));
        specs.add(new StoryFragment(para, StoryFragment.START_TAG));
        specs.add(content("before"));
        specs.add(content("\f"));
        specs.add(content("after\n"));
        specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        doc.create(specs.toArray(new StoryFragment[0]));
        EditorContext view = new EditorContext(doc.getRootElement());
        assertEquals(2, view.getPageCount());
        assertEquals(0, view.getPage(0).getStart());
        // "before" takes offsets 0 to 5 and the form feed is at 6, so the second page starts at 7,
        // just after the break character.
        assertEquals(7, view.getPage(1).getStart());
    }

    private static StoryFragment content(String text) {
        AttributeSet2 run = new AttributeSetWrapper();
        // Each run gets its own empty AttributeSetWrapper, and the character array is passed
        // together with its full length.
        return new StoryFragment(run, StoryFragment.CONTENT, text.toCharArray(), text.length(), 0);
    }

    @Test
    void anEditLaysTheDocumentOutAgain() {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "one", null);
        EditorContext view = new EditorContext(doc.getRootElement());
        assertEquals(1, view.getPageCount());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 80; i++) {
            sb.append("more\n");
        }
        // Offset 3 is just after "one"; 80 lines of "more\n" are inserted there, and the same view
        // is then queried without being rebuilt.
        doc.insertString(3, sb.toString(), null);
        assertTrue(view.getPageCount() >= 2);
        Element last = doc.getParagraphElement(doc.getLength());
        // The paragraph at doc.getLength() is the last one, and its start must fall on the last
        // page.
        assertEquals(view.getPageCount() - 1, view.getPageIndex(last.getStart()));
    }

    @Test
    void aCellsWrapRectangleReachesItsContentBottomWithoutFloats() {
        CellLayout cell = new CellLayout(null, 0, 100, 0, 0, 1, 1, new Length[4], null);
        // The rectangle spans y 90 to 140 (90 + 50), and 140 is also passed. With no floats in the
        // cell, computeContentBottom is expected to return exactly 140.
        cell.addRectangle(new Rectangle(0, 90, 10, 50), 140);
        assertEquals(140, cell.computeContentBottom());
    }
}
