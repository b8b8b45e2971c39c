package com.tf.write.model.view5;

import com.tf.write.model.LayoutView;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.ParagraphLayout;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.InputStream;

import javax.swing.text.Position;

/**
 * Documents laid out into pages for the tests of the views: the view of a document's pages
 * under a parent that gives the zoom, as under the editor's root view. The tests of one
 * document extend it and lay the document out before each test ({@link #layOut(String)}).
 */
abstract class PageViews {

    /** the document of the test, read */
    XMLDocument doc;

    /** the view of its pages at 100 percent */
    EditorContext view;

    /** Reads the WordML document of the test resources and lays it out. */
    void layOut(String resource) throws Exception {
        doc = read(resource);
        view = view(doc, 1f);
    }

    /** The offset of the first place of the text in the document. */
    int indexOf(String text) {
        return doc.getText(0, doc.getLength()).indexOf(text);
    }

    /** The allocation of all the pages. */
    Rectangle alloc() {
        return alloc(view);
    }

    /** The caret's rectangle at the offset. */
    Rectangle caret(int pos) throws Exception {
        return caret(view, pos);
    }

    /** A parent view that gives the zoom, as the editor's root view does. */
    private static final class Zoom extends LayoutView {
        private final float scale;

        Zoom(float scale) {
            super(null);
            this.scale = scale;
        }

        @Override
        public float getScale() {
            return scale;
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

    /** The view of the document's pages at the zoom (1 for 100 percent). */
    static EditorContext view(XMLDocument doc, float scale) {
        EditorContext view = new EditorContext(doc.getRootElement());
        view.setParent(new Zoom(scale));
        return view;
    }

    /** A WordML document of the test resources, read. */
    static XMLDocument read(String resource) throws Exception {
        XMLDocument doc = new XMLDocument();
        try (InputStream in = PageViews.class.getResourceAsStream(resource)) {
            XMLReader.read(in, doc);
        }
        return doc;
    }

    /** The allocation of all the view's pages. */
    static Rectangle alloc(EditorContext view) {
        return new Rectangle(0, 0, Math.round(view.getSpan(0)), Math.round(view.getSpan(1)));
    }

    /** The caret's rectangle at the offset, in all the view's pages. */
    static Rectangle caret(EditorContext view, int pos) throws Exception {
        return view.getShapeAt(pos, alloc(view), Position.Bias.Forward).getBounds();
    }

    /** The first paragraph layout under the layout (where a table's rows are), or null. */
    static ParagraphLayout findTable(Layout l) {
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
}
