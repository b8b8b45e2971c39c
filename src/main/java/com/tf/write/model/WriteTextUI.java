package com.tf.write.model;

import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.SectionContext;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.viewer.print.PageSource;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.text.Position;

/**
 * The UI of a DocumentEditor (the role of Swing's BasicTextUI): it lays the editor's document
 * out into pages and paints them, and maps between points of the editor and offsets of the
 * document.
 *
 * The editor installs it with setUI(new WriteTextUI()); installUI builds the views (a RootView
 * holding the EditorContext that the kit's view factory makes for the document's root) and
 * registers the UI as the editor's PageSource for printing. The editor's paintComponent
 * (through update) paints the pages, its preferred size is the pages' extent at the editor's
 * zoom (DocumentEditor.getZoomFactor), and a new document (the "document" property) gets new
 * views. Points are the editor's pixels.
 */
public class WriteTextUI extends TextViewUI implements ViewFactory, PageSource {

    /** the editor the UI is installed on */
    DocumentEditor component;

    private RootView rootView;

    private final PropertyChangeListener documentListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if ("document".equals(e.getPropertyName())) {
                buildViews();
            }
        }
    };

    public WriteTextUI() {
    }

    // ------------------------------------------------------------------ installing

    @Override
    public void installUI(JComponent c) {
        component = (DocumentEditor) c;
        rootView = new RootView(this);
        buildViews();
        component.putClientProperty(PageSource.class, this);
        component.addPropertyChangeListener(documentListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        component.removePropertyChangeListener(documentListener);
        component.putClientProperty(PageSource.class, null);
        EditorContext old = getContext();
        if (old != null) {
            old.dispose();
        }
        rootView.setChild(null);
        component = null;
    }

    /** Makes the views of the editor's document. */
    private void buildViews() {
        EditorContext old = getContext();
        if (old != null) {
            old.dispose();
        }
        DocumentLimits doc = component.getDocument();
        LayoutView view = doc != null ? getEditorKit(component).getViewFactory().create(doc.getRootElement()) : null;
        rootView.setChild(view);
        component.revalidate();
        component.repaint();
    }

    /** The kit of the editor, whose view factory makes the views. */
    DocumentKit getEditorKit(DocumentEditor editor) {
        return editor.getEditorKit();
    }

    /** The view of an element: the EditorContext for the document's root. */
    public LayoutView create(Element element) {
        return new ViewFactoryImpl().create(element);
    }

    /** The root of the views. */
    public LayoutView getRootView(ActionTarget target) {
        return rootView;
    }

    /** The view that lays out the pages, or null before a document is shown. */
    public EditorContext getContext() {
        LayoutView child = rootView != null ? rootView.getChild(0) : null;
        return child instanceof EditorContext ? (EditorContext) child : null;
    }

    public LayoutView getLayoutView(ActionTarget target) {
        return getContext();
    }

    public LayoutView getViewContext(ActionTarget target) {
        return getLayoutView(target);
    }

    private Rectangle getAllocation() {
        return new Rectangle(0, 0, component.getWidth(), component.getHeight());
    }

    // ------------------------------------------------------------------ painting and size

    @Override
    public void paint(Graphics g, JComponent c) {
        if (rootView != null) {
            rootView.paint(g, getAllocation());
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (rootView == null || getContext() == null) {
            return new Dimension(10, 10);
        }
        return new Dimension(Math.round(rootView.getPreferredSpan(0)), Math.round(rootView.getPreferredSpan(1)));
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        return getPreferredSize(c);
    }

    /** The pages for printing and the page exports. */
    public Pageable getPages(PageFormat defaultFormat) {
        EditorContext context = getContext();
        return context != null ? context.getPageable() : new java.awt.print.Book();
    }

    // ------------------------------------------------------------------ model to view

    public Rectangle modelToView(ActionTarget target, int pos) throws DocumentException {
        return modelToViewAt(target, pos, Position.Bias.Forward);
    }

    public Rectangle modelToRect(ActionTarget target, int pos) throws DocumentException {
        return modelToView(target, pos);
    }

    public Rectangle modelToViewAt(ActionTarget target, int pos, Position.Bias b) throws DocumentException {
        Shape s = rootView.getShapeAt(pos, getAllocation(), b);
        return s != null ? s.getBounds() : null;
    }

    /** The rectangle of the whole line that holds the offset, in pixels. */
    public Rectangle modelToLine(ActionTarget target, int offset) {
        EditorContext context = getContext();
        int[] range = context != null ? context.getLineRange(offset) : null;
        if (range == null) {
            return null;
        }
        return getBoundsForRange(range[0], Math.max(range[0], range[1] - 1));
    }

    public Rectangle getBoundsForRange(int start, int end) {
        try {
            Shape s = rootView.getRangeShape(start, Position.Bias.Forward, end, Position.Bias.Backward, getAllocation());
            return s != null ? s.getBounds() : null;
        } catch (DocumentException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ view to model

    public int viewToModel(ActionTarget target, Point pt) {
        return viewToModelWithBias(target, pt, new Position.Bias[1], -1);
    }

    public int viewToModelPosition(ActionTarget target, Point pt) {
        return viewToModel(target, pt);
    }

    public int viewToModelWithBias(ActionTarget target, Point pt, Position.Bias[] ret, int curPos) {
        return rootView.viewIndexAt(pt.x, pt.y, getAllocation(), ret, -1);
    }

    public HitInfo hitTest(ActionTarget target, Point pt, Position.Bias[] ret) {
        return rootView.findChildAt(pt.x, pt.y, getAllocation(), ret);
    }

    public int getHitMode(ActionTarget target, Point pt) {
        return rootView.getHitIndex(pt.x, pt.y, getAllocation());
    }

    public RangeHitResult findRange(Point pt, Position.Bias[] ret) {
        return rootView.locateChildAt(pt.x, pt.y, getAllocation(), ret);
    }

    /** Repaints, so that what the pointer hovers over shows. */
    public void refreshHover(Point pt) {
        if (component != null) {
            component.repaint();
        }
    }

    // ------------------------------------------------------------------ caret movement

    public int getNextPosition(ActionTarget target, int pos, Position.Bias b, int direction,
            Position.Bias[] biasRet, int x) throws DocumentException {
        return rootView.getNextVisualPosition(pos, b, getAllocation(), direction, biasRet, x);
    }

    /** The position a line above pos, keeping its x. */
    public int getPositionAbove(ActionTarget target, int pos, Position.Bias b, Position.Bias[] biasRet)
            throws DocumentException {
        return getNextPosition(target, pos, b, SwingConstants.NORTH, biasRet, 0);
    }

    /** The position a line below pos, keeping its x. */
    public int getPositionBelow(ActionTarget target, int pos, Position.Bias b, Position.Bias[] biasRet)
            throws DocumentException {
        return getNextPosition(target, pos, b, SwingConstants.SOUTH, biasRet, 0);
    }

    public int getNextVisualIndex(int pos, Position.Bias b, Position.Bias[] biasRet, boolean force) {
        EditorContext context = getContext();
        return context != null ? context.nextPosition(pos, b, biasRet, force) : pos;
    }

    public int getPreviousVisualIndex(int pos, Position.Bias b, Position.Bias[] biasRet, boolean force) {
        EditorContext context = getContext();
        return context != null ? context.previousPosition(pos, b, biasRet, force) : pos;
    }

    /** The offset after the last character of the line that holds loc. */
    public int getLineEnd(int loc) {
        EditorContext context = getContext();
        int[] range = context != null ? context.getLineRange(loc) : null;
        return range != null ? range[1] : loc;
    }

    public void scrollToPoint(Point target) {
        if (component != null) {
            component.scrollRectToVisible(new Rectangle(target.x, target.y, 1, 1));
        }
    }

    public boolean isCaretAnchored() {
        return false;
    }

    // ------------------------------------------------------------------ pages and lines

    public int getViewCount() {
        EditorContext context = getContext();
        return context != null ? context.getPageCount() : 0;
    }

    public Element getRootElement() {
        return component.getDocument().getRootElement();
    }

    public int getFirstRow() {
        return 0;
    }

    /** The number of lines of the laid out pages. */
    public int getLineCount() {
        EditorContext context = getContext();
        return context != null ? context.getLineCount() : 0;
    }

    public int getDefaultLeading() {
        return 0;
    }

    /** The left margin of the first page, in pixels. */
    public int getLeadingMargin() {
        EditorContext context = getContext();
        if (context == null || context.getPageCount() == 0) {
            return 0;
        }
        LayoutContext page = context.getPage(0);
        return com.tf.write.util.UnitConverter.toPixels(page.getContextLeft(), context.getScale());
    }

    /** The height in pixels of the page that holds the offset. */
    public int getSpanHeight(int start) {
        Rectangle r = pageBounds(start);
        return r != null ? r.height : 0;
    }

    /** The width in pixels of the page that holds the offset. */
    public int getSpanWidth(int start) {
        Rectangle r = pageBounds(start);
        return r != null ? r.width : 0;
    }

    private Rectangle pageBounds(int pos) {
        EditorContext context = getContext();
        int index = context != null ? context.getPageIndex(pos) : -1;
        return index >= 0 ? context.getPageBounds(index, getAllocation()) : null;
    }

    /** The zoom. */
    public float getRatio(boolean worst) {
        EditorContext context = getContext();
        return context != null ? context.getScale() : 1f;
    }

    /** Whether a section of the document has more than one column. */
    public boolean isMultiColumn() {
        EditorContext context = getContext();
        if (context == null) {
            return false;
        }
        for (int i = 0; i < context.getPageCount(); i++) {
            SectionContext sc = context.getPage(i).getContext();
            if (sc.getColumnCount() > 1) {
                return true;
            }
        }
        return false;
    }

    /** The first offset of the page of the index. */
    public int getSpanStart(int index) {
        EditorContext context = getContext();
        return context != null && index < context.getPageCount() ? context.getPage(index).getStart() : -1;
    }

    /** The offset after the page of the index. */
    public int getSpanEnd(int index) {
        EditorContext context = getContext();
        return context != null && index < context.getPageCount() ? context.getPage(index).getEnd() : -1;
    }

    /** The caret's page, line and line range. */
    public RowInfo getRowInfo(ActionTarget target) {
        EditorContext context = getContext();
        if (context == null) {
            return null;
        }
        int pos = target.getCaretPosition();
        int page = context.getPageIndex(pos);
        int[] range = context.getLineRange(pos);
        return new RowInfo(page, range != null ? range[2] : 0, range != null ? range[0] : pos,
                range != null ? range[1] : pos);
    }

    // ------------------------------------------------------------------ repainting

    public void repaintRange(ActionTarget target, int startPos, int endPos) {
        if (component == null) {
            return;
        }
        Rectangle r = getBoundsForRange(Math.min(startPos, endPos), Math.max(startPos, endPos));
        if (r != null) {
            component.repaint(r.x - 2, r.y - 2, r.width + 4, r.height + 6);
        } else {
            component.repaint();
        }
    }

    public void replaceRange(ActionTarget target, int start, int end, Position.Bias startBias, Position.Bias endBias) {
        repaintRange(target, start, end);
    }
}
