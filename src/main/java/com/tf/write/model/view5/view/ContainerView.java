package com.tf.write.model.view5.view;

import com.tf.write.model.DocumentException;
import com.tf.write.model.HitInfo;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.write.model.view5.layout.Column;
import com.tf.write.model.view5.layout.ColumnLayout;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContext;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

import javax.swing.text.Position;

/**
 * The view of a page. Its children are the rows of columns of its body (one per section on the
 * page); its header and footer, and the shapes that float on it, are views of their own that it
 * paints and asks about points inside them. The page's allocation starts at its top-left corner.
 */
public class ContainerView extends CompositeView {

    /** where the line above the notes lies in their box, in twips from its top */
    private static final int NOTE_LINE = 120;

    private BaseView header;

    private BaseView footer;

    /** views of the notes of the page's columns: endnotes after their text, footnotes at their foot */
    private BaseView[] notes = new BaseView[0];

    /** views of the floating shapes: behind the text, then in front of it */
    private BaseView[] behind = new BaseView[0];
    private BaseView[] inFront = new BaseView[0];

    public ContainerView(Layout layout, ElementOffsetProvider provider) {
        super(layout, provider);
    }

    @Override
    public LayoutContext getLayout() {
        return (LayoutContext) super.getLayout();
    }

    @Override
    protected void initChildren() {
        super.initChildren();
        LayoutContext page = getLayout();
        HeaderFooterLayout h = page.getHeaderLine();
        if (h != null) {
            header = createView(h, offsetProvider);
            header.setParent(this);
        }
        HeaderFooterLayout f = page.getFooterLine();
        if (f != null) {
            footer = createView(f, offsetProvider);
            footer.setParent(this);
        }
        ArrayList<BaseView> foot = new ArrayList<BaseView>();
        for (int i = 0; i < page.getChildCount(); i++) {
            Layout body = page.getChild(i);
            for (int c = 0; body instanceof ColumnLayout && c < body.getChildCount(); c++) {
                Column column = (Column) body.getChild(c);
                // the endnotes after the column's text, and the footnotes at its foot
                for (Layout area : new Layout[] {column.getLeadingContent(), column.getTrailingContent()}) {
                    if (area != null) {
                        BaseView v = createView(area, offsetProvider);
                        v.setParent(this);
                        foot.add(v);
                    }
                }
            }
        }
        notes = foot.toArray(new BaseView[foot.size()]);
        ArrayList<BaseView> back = new ArrayList<BaseView>();
        ArrayList<BaseView> front = new ArrayList<BaseView>();
        ArrayList shapes = page.getElements() != null ? new ArrayList(page.getElements()) : null;
        if (shapes != null) {
            // a shape of a higher stacking order lies over the others
            shapes.sort(java.util.Comparator.comparingInt(
                    s -> PositionCalculator.getZIndex(((FloatingShape) s).getShape())));
        }
        for (int i = 0; shapes != null && i < shapes.size(); i++) {
            FloatingShape shape = (FloatingShape) shapes.get(i);
            BaseView v = createView(shape, offsetProvider);
            v.setParent(this);
            (shape.getWrapType() == 3 ? back : front).add(v);
        }
        behind = back.toArray(new BaseView[back.size()]);
        inFront = front.toArray(new BaseView[front.size()]);
    }

    private static Rectangle place(BaseView v, Rectangle page) {
        return new Rectangle(page.x + v.getOffset(0), page.y + v.getOffset(1), v.getSpan(0), v.getSpan(1));
    }

    @Override
    public void paint(DrawContext dc, Shape allocation) {
        Rectangle page = allocation.getBounds();
        getLayout().originX = page.x;
        getLayout().originY = page.y;
        getViewCount();
        for (BaseView v : behind) {
            v.paint(dc, place(v, page));
        }
        if (header != null) {
            header.paint(dc, place(header, page));
        }
        super.paint(dc, allocation);
        for (BaseView v : notes) {
            // the separator: a short line above the notes
            Rectangle r = place(v, page);
            dc.setColor(Color.BLACK);
            dc.drawLine(r.x, r.y + NOTE_LINE, r.x + Math.min(r.width / 3, 2880), r.y + NOTE_LINE);
            v.paint(dc, r);
        }
        if (footer != null) {
            footer.paint(dc, place(footer, page));
        }
        for (BaseView v : inFront) {
            v.paint(dc, place(v, page));
        }
    }

    /**
     * The rectangles of the floating shapes that cross the given strip, or null.
     *
     * @param bounds the page's allocation
     */
    public Rectangle[] getIntersectingRects(int x, int y, int width, int height, Rectangle bounds) {
        getViewCount();
        Rectangle strip = new Rectangle(x, y, width, height);
        ArrayList<Rectangle> result = new ArrayList<Rectangle>();
        for (BaseView[] views : new BaseView[][] {behind, inFront}) {
            for (BaseView v : views) {
                Rectangle r = place(v, bounds);
                if (r.intersects(strip)) {
                    result.add(r);
                }
            }
        }
        return result.isEmpty() ? null : result.toArray(new Rectangle[result.size()]);
    }

    /** Whether the offset lies in the page's header, footer or notes. */
    public boolean containsStoryOffset(int pos) {
        return storyOf(pos) != null;
    }

    /** The views of the text boxes, the header, the footer and the notes, those the page has. */
    private ArrayList<BaseView> stories() {
        getViewCount();
        ArrayList<BaseView> result = new ArrayList<BaseView>();
        // the text boxes lie on the text; their text lies inside the range of their anchor's line
        for (BaseView[] views : new BaseView[][] {inFront, behind}) {
            // the highest in the stacking order first: it lies over the others
            for (int i = views.length - 1; i >= 0; i--) {
                BaseView v = views[i];
                if (v.getViewCount() > 0) {
                    result.add(v);
                }
            }
        }
        if (header != null) {
            result.add(header);
        }
        if (footer != null) {
            result.add(footer);
        }
        for (BaseView v : notes) {
            result.add(v);
        }
        return result;
    }

    /** The text box, header, footer or notes whose box holds the point, or null. */
    private BaseView storyAt(float x, float y, Rectangle page) {
        for (BaseView v : stories()) {
            if (place(v, page).contains(x, y)) {
                return v;
            }
        }
        return null;
    }

    /** The text box, header, footer or notes whose text holds the offset, or null. */
    private BaseView storyOf(int pos) {
        for (BaseView v : stories()) {
            // the notes of a column hold their own texts, not the text between their references
            if (v.containsOffset(pos) && (!java.util.Arrays.asList(notes).contains(v)
                    || ((CompositeView) v).findChildIndex(pos) >= 0)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b, boolean layoutToText) throws DocumentException {
        // a note's text lies inside the range of the line of its reference: the notes come first
        BaseView story = storyOf(pos);
        if (story != null) {
            return story.modelToView(pos, place(story, a.getBounds()), b, layoutToText);
        }
        return super.modelToView(pos, a, b, layoutToText);
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias, int mode) {
        BaseView story = storyAt(x, y, a.getBounds());
        if (story != null) {
            return story.viewToModel(x, y, place(story, a.getBounds()), bias, mode);
        }
        return super.viewToModel(x, y, a, bias, mode);
    }

    /** What the point hits in detail. */
    public HitInfo hitTestAt(float x, float y, Shape a, Position.Bias[] bias) {
        BaseView story = storyAt(x, y, a.getBounds());
        if (story != null) {
            return story.viewToModelPosition(x, y, place(story, a.getBounds()), bias);
        }
        return viewToModelPosition(x, y, a, bias);
    }

    /** What the point hits as a whole (a table, with its bounds). */
    public HitInfo rangeHitAt(float x, float y, Shape a, Position.Bias[] bias) {
        BaseView story = storyAt(x, y, a.getBounds());
        if (story != null) {
            return story.hitTestPosition(x, y, place(story, a.getBounds()), bias);
        }
        return hitTestPosition(x, y, a, bias);
    }

    /** The kind of place the point is on (BaseView.hitTest). */
    public int hitTestKind(float x, float y, Shape a) {
        BaseView story = storyAt(x, y, a.getBounds());
        if (story != null) {
            return story.hitTest(x, y, place(story, a.getBounds()));
        }
        return hitTest(x, y, a);
    }

    /** The width of the text column that holds the offset. */
    public int getColumnWidth(int offset) {
        int index = findChildIndex(offset);
        if (index < 0) {
            return getSpan(0);
        }
        BaseView row = getView(index);
        if (row instanceof CompositeView) {
            int column = ((CompositeView) row).findChildIndex(offset);
            if (column >= 0) {
                return row.getView(column).getSpan(0);
            }
        }
        return row.getSpan(0);
    }
}
