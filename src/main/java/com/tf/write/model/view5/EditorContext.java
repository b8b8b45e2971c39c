package com.tf.write.model.view5;

import com.tf.write.LayoutHost;
import com.tf.write.model.ActionTarget;
import com.tf.write.model.AlphaSequenceFormat;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.CaretHitResult;
import com.tf.write.model.CaretInfo;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.HitInfo;
import com.tf.write.model.LayoutView;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.RangeHitResult;
import com.tf.write.model.ViewContainer;
import com.tf.write.model.ViewFactory;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.DocumentChangeListener;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;
import com.tf.write.model.view5.formatInfo.FormatInfo;
import com.tf.write.model.view5.formatInfo.FormatInfoBase;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContainer;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.view.BaseView;
import com.tf.write.model.view5.view.ContainerView;
import com.tf.write.model.view5.view.DrawContext;
import com.tf.write.model.view5.view.SpacingCalculator;
import com.tf.write.model.util.TextUtils;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;

/**
 * The view of a whole document: its pages, one below the other on a grey ground, as the editor
 * shows them at its zoom. It lays the document out (PageWindow) when it is first painted or
 * asked about a position, and again after each change of the text; a background formatter lays
 * out the pages not yet seen.
 *
 * On the outside (the LayoutView methods) coordinates are the component's pixels; inside, the
 * page views work in twips from their page's top-left corner.
 */
public class EditorContext extends LayoutView implements ViewContainer, ElementOffsetProvider, ColumnView,
        DocumentChangeListener {

    /** the room around and between the pages, in pixels */
    public static final int PAGE_GAP = 16;

    private final XMLDocument document;

    private final PageWindow window;

    private BackgroundFormatter formatter;

    /** the views of the pages laid out, by page index */
    private final List<ContainerView> pageViews = new ArrayList<ContainerView>();

    /** the layout the page views show */
    private LayoutContainer shown;

    /** the x (twips on its page) a vertical caret move keeps */
    private int navigationX;

    /** the height (pixels) of all the pages when last laid out: the span keeps it while they are laid out again */
    private int laidOutHeight;

    public EditorContext(Element root) {
        super(root);
        this.document = (XMLDocument) root.getDocument();
        this.window = new PageWindow(this);
        document.addDocumentListener(this);
    }

    /** Stops following the document and the background formatting. */
    public void dispose() {
        document.removeDocumentListener(this);
        if (formatter != null) {
            formatter.interrupt();
            formatter = null;
        }
    }

    // ------------------------------------------------------------------ what the views ask

    public XMLDocument getDocument() {
        return document;
    }

    public XMLDocument getDocumentModel() {
        return document;
    }

    public XMLDocument getPositionModel() {
        return document;
    }

    public PageWindow getFormatter() {
        return window;
    }

    /** The component that shows the pages, or null when there is none (printing, tests). */
    public LayoutHost getHost() {
        return getComponent();
    }

    public LayoutHost getLayoutHost() {
        return getHost();
    }

    public float getZoom() {
        return getScale();
    }

    /** The field the caret is in, or null. */
    public FieldRange getCurrentField() {
        LayoutHost host = getHost();
        if (host instanceof ActionTarget) {
            return FieldRef.findRange(((ActionTarget) host).getCaretPosition(), document);
        }
        return null;
    }

    /** The x (twips on the page) a vertical caret move from the offset keeps. */
    public int getNavigationX(int pos) {
        return navigationX;
    }

    /**
     * The number a note reference shows, in the note numbering of the note's section (as
     * LineMeasurer measures it): from the first number on through the document, from 1 in each
     * section, or 1; none for a note with a mark of its own.
     */
    public String getFieldText(Element note, LayoutContext page) {
        if (note == null || ModelUtil.isHidden(note.getAttributes())) {
            return "";
        }
        boolean endnote = ModelUtil.getTag(note.getAttributes()) == XML.Tag.endnote;
        int[] indices = endnote ? getAlphaIndices(note) : getIndices(note);
        Element section = ViewUtil.findElement(note, ViewUtil.PAGE);
        AttributeSet2 a = section != null ? section.getAttributes() : null;
        AlphaSequenceFormat format = endnote ? ModelUtil.getAlphaSequenceFormat(a) : ModelUtil.getSeqFormat(a);
        if (format == null) {
            format = new AlphaSequenceFormat();
        }
        int number = format.getMode() == 0 ? indices[0] + format.getStartValue() : format.getMode() == 1 ? indices[1] + 1 : 1;
        try {
            return TextUtils.formatNumber(format.getFormat(), number);
        } catch (FieldConstants e) {
            return Integer.toString(number);
        }
    }

    /** The position after pos, for a caret leaving a table. */
    public int nextPosition(int pos, Position.Bias b, Position.Bias[] biasRet, boolean visible) {
        if (biasRet != null && biasRet.length > 0) {
            biasRet[0] = Position.Bias.Forward;
        }
        return Math.min(pos + 1, document.getLength());
    }

    /** The position before pos, for a caret leaving a table. */
    public int previousPosition(int pos, Position.Bias b, Position.Bias[] biasRet, boolean visible) {
        if (biasRet != null && biasRet.length > 0) {
            biasRet[0] = Position.Bias.Forward;
        }
        return Math.max(0, pos - 1);
    }

    // ------------------------------------------------------------------ ElementOffsetProvider

    public FormatInfo getFormatInfo(int offset) {
        FormatInfo info = window.getPool().get(offset);
        return info != null ? info : FormatInfoBase.NONE;
    }

    public int[] getIndices(Element note) {
        return noteIndices(note, XML.Tag.FOOTNOTE);
    }

    public int[] getAlphaIndices(Element note) {
        return noteIndices(note, XML.Tag.endnote);
    }

    public int getPageCountShown() {
        return window.getPageCountShown();
    }

    /** {index among the numbered notes of the tag in the document, index within its section}. */
    private int[] noteIndices(Element note, XML.Tag tag) {
        int[] result = new int[2];
        Element root = document.getRootElement();
        Element section = note != null ? ViewUtil.findElement(note, ViewUtil.PAGE) : null;
        List<Element> notes = new ArrayList<Element>();
        collect(root, tag, notes);
        for (Element n : notes) {
            if (n == note) {
                break;
            } else if (ModelUtil.isHidden(n.getAttributes())) {
                continue;
            }
            result[0]++;
            if (section != null && ViewUtil.findElement(n, ViewUtil.PAGE) == section) {
                result[1]++;
            }
        }
        return result;
    }

    private static void collect(Element e, XML.Tag tag, List<Element> result) {
        for (int i = 0; i < e.getChildCount(); i++) {
            Element c = e.getChild(i);
            if (ModelUtil.getTag(c.getAttributes()) == tag) {
                result.add(c);
            } else if (!c.isLeaf()) {
                collect(c, tag, result);
            }
        }
    }

    // ------------------------------------------------------------------ layout

    /** Lays out the whole document, when it is not. */
    public void layout() {
        window.formatAll();
        updateViews();
    }

    /** Lays out at least up to the page of the index. */
    public void layoutUntil(int pageIndex) {
        window.formatUntil(pageIndex);
        updateViews();
        if (window.getFormatState() != PageWindow.DONE) {
            startBackground();
        }
    }

    /**
     * Lays out the pages up to the one whose body holds the offset (or the whole document when
     * none does); the pages after it come in the background.
     */
    private void layoutTo(int pos) {
        layoutUntil(0);
        while (window.getFormatState() != PageWindow.DONE && shown.getChild(shown.getChildCount() - 1).getEnd() <= pos) {
            layoutUntil(pageViews.size());
        }
    }

    /** Makes the views of the pages laid out since the last call. */
    private synchronized void updateViews() {
        LayoutContainer pages = window.getPages();
        if (pages != shown) {
            pageViews.clear();
            shown = pages;
        }
        for (int i = pageViews.size(); i < pages.getChildCount(); i++) {
            ContainerView v = (ContainerView) BaseView.create(pages.getChild(i), this);
            v.setContext(this);
            pageViews.add(v);
        }
    }

    private void startBackground() {
        if (getHost() == null) {
            return;
        }
        if (formatter == null) {
            formatter = new BackgroundFormatter(window);
            formatter.start();
        }
        formatter.setReady(true);
    }

    /** Called by the background formatter's task after it laid out more pages. */
    void pagesAdded() {
        updateViews();
        LayoutHost host = getHost();
        if (host instanceof java.awt.Component) {
            ((java.awt.Component) host).revalidate();
        }
        if (host != null) {
            host.repaint();
        }
    }

    /** Forgets the layout, after the text or the page setup changed. */
    public void invalidate(boolean textChanged) {
        synchronized (this) {
            window.reset(textChanged);
            updateViews();
        }
        LayoutHost host = getHost();
        if (host != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                if (host instanceof java.awt.Component) {
                    ((java.awt.Component) host).revalidate();
                }
                host.repaint();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        invalidateHost();
                    }
                });
            }
        }
    }

    private void invalidateHost() {
        LayoutHost host = getHost();
        if (host instanceof java.awt.Component) {
            ((java.awt.Component) host).revalidate();
        }
        if (host != null) {
            host.repaint();
        }
    }

    @Override
    public void invalidate() {
        invalidate(false);
    }

    public void onInsert(ChangeEdit edit) {
        invalidate(true);
    }

    public void onDelete(ChangeEdit edit) {
        invalidate(true);
    }

    public void onChange(ChangeEdit edit) {
        invalidate(true);
    }

    @Override
    public void dispatchEvent(ChangeEdit e, Shape a, ViewFactory f) {
        invalidate(true);
    }

    @Override
    public void dispatchUpdate(ChangeEdit e, Shape a, ViewFactory f) {
        invalidate(true);
    }

    @Override
    public void dispatchChange(ChangeEdit e, Shape a, ViewFactory f) {
        invalidate(true);
    }

    // ------------------------------------------------------------------ pages

    public int getPageCount() {
        layout();
        return pageViews.size();
    }

    public LayoutContext getPage(int index) {
        layoutUntil(index);
        return (LayoutContext) shown.getChild(index);
    }

    public ContainerView getPageView(int index) {
        layoutUntil(index);
        return pageViews.get(index);
    }

    /** The root of the layout: the pages. */
    public LayoutContainer getLayoutRoot() {
        layout();
        return shown;
    }

    /**
     * The line that holds the offset: {its start, its end, its number on its page from 0}, or
     * null.
     */
    public int[] getLineRange(int pos) {
        int index = getPageIndex(pos);
        if (index < 0) {
            return null;
        }
        List<Layout> lines = new ArrayList<Layout>();
        collectLines(getPage(index), lines);
        for (int i = 0; i < lines.size(); i++) {
            Layout line = lines.get(i);
            if (line.getStart() <= pos && pos < line.getEnd()) {
                return new int[] {line.getStart(), line.getEnd(), i};
            }
        }
        return null;
    }

    /** The number of lines of the pages. */
    public int getLineCount() {
        int count = 0;
        for (int i = 0; i < getPageCount(); i++) {
            List<Layout> lines = new ArrayList<Layout>();
            collectLines(getPage(i), lines);
            count += lines.size();
        }
        return count;
    }

    /** The lines (BorderSpec) under the layout, in order. */
    private static void collectLines(Layout layout, List<Layout> lines) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            Layout c = layout.getChild(i);
            if (c instanceof com.tf.write.model.view5.layout.BorderSpec) {
                lines.add(c);
            } else {
                collectLines(c, lines);
            }
        }
    }

    /**
     * The index of the page whose body holds the offset, or whose header, footer or notes do; -1.
     * An endnote's text lies in the range of its reference's line but shows at the end of its
     * section or of the document.
     */
    public int getPageIndex(int pos) {
        boolean endnote = ViewUtil.findElement(document.getRootElement(), pos, ViewUtil.ALPHA_SEQ_KIND) != null;
        if (endnote) {
            layout();
        } else {
            layoutTo(pos);
        }
        int n = pageViews.size();
        for (int i = 0; i < n; i++) {
            LayoutContext page = (LayoutContext) shown.getChild(i);
            if (!endnote && page.getStart() <= pos && pos < page.getEnd()) {
                return i;
            }
        }
        if (n > 0 && pos >= document.getLength()) {
            return n - 1;
        }
        for (int i = 0; i < n; i++) {
            if (pageViews.get(i).containsStoryOffset(pos)) {
                return i;
            }
        }
        return n > 0 ? n - 1 : -1;
    }

    /**
     * Where the page delta pages after (or, negative, before) the one holding the offset starts:
     * going back from inside a page goes first to its own start; the first and the last page
     * bound the steps.
     */
    public int getPageStart(int pos, int delta) {
        int index = getPageIndex(pos);
        if (index < 0) {
            return 0;
        }
        if (delta < 0 && getPage(index).getStart() < pos) {
            delta++;
        }
        if (delta > 0) {
            layoutUntil(index + delta);
        }
        index = Math.max(0, Math.min(pageViews.size() - 1, index + delta));
        return Math.max(0, Math.min(getPage(index).getStart(), document.getLength()));
    }

    private int px(int units) {
        return UnitConverter.toPixels(units, getScale());
    }

    /** The width of the widest page in pixels. */
    private int getMaxPageWidth() {
        int w = 0;
        for (int i = 0; i < shown.getChildCount(); i++) {
            w = Math.max(w, px(shown.getChild(i).width));
        }
        return w;
    }

    /** Where the page lies in the component, in pixels, for the component's allocation. */
    public Rectangle getPageBounds(int index, Rectangle alloc) {
        layoutUntil(index);
        int total = getMaxPageWidth() + 2 * PAGE_GAP;
        int left = alloc.x + Math.max(0, (alloc.width - total) / 2);
        int y = alloc.y + PAGE_GAP;
        for (int i = 0; i < index; i++) {
            y += px(shown.getChild(i).height) + PAGE_GAP;
        }
        Layout page = shown.getChild(index);
        int w = px(page.width);
        int x = left + PAGE_GAP + (getMaxPageWidth() - w) / 2;
        return new Rectangle(x, y, w, px(page.height));
    }

    /** The index of the page at y (pixels) in the allocation: the nearest. */
    private int getPageAt(int y, Rectangle alloc) {
        int n = pageViews.size();
        for (int i = 0; i < n; i++) {
            Rectangle r = getPageBounds(i, alloc);
            if (y < r.y + r.height + PAGE_GAP / 2) {
                return i;
            }
        }
        return n - 1;
    }

    private static Rectangle pageAllocation(Layout page) {
        return new Rectangle(0, 0, page.width, page.height);
    }

    // ------------------------------------------------------------------ LayoutView

    @Override
    public float getSpan(int axis) {
        layoutUntil(0);
        if (axis == 0) {
            return getMaxPageWidth() + 2 * PAGE_GAP;
        }
        int h = PAGE_GAP;
        for (int i = 0; i < shown.getChildCount(); i++) {
            h += px(shown.getChild(i).height) + PAGE_GAP;
        }
        return window.getFormatState() == PageWindow.DONE ? (laidOutHeight = h) : Math.max(h, laidOutHeight);
    }

    public float getSpanValue(boolean horizontal) {
        layout();
        if (horizontal) {
            int w = 0;
            for (int i = 0; i < shown.getChildCount(); i++) {
                w = Math.max(w, shown.getChild(i).width);
            }
            return w;
        }
        int h = 0;
        for (int i = 0; i < shown.getChildCount(); i++) {
            h += shown.getChild(i).height;
        }
        return h;
    }

    @Override
    public void paint(Graphics g, Shape allocation) {
        Rectangle alloc = allocation.getBounds();
        Rectangle clip = g.getClipBounds();
        int lastVisible = 0;
        // lay out as far as the clip reaches; the rest comes in the background
        while (true) {
            layoutUntil(lastVisible);
            if (window.getFormatState() == PageWindow.DONE
                    && lastVisible >= pageViews.size() - 1) {
                break;
            }
            Rectangle r = getPageBounds(lastVisible, alloc);
            if (clip != null && r.y > clip.y + clip.height) {
                break;
            }
            lastVisible++;
        }
        for (int i = 0; i < pageViews.size(); i++) {
            Rectangle r = getPageBounds(i, alloc);
            if (clip != null && !r.intersects(clip) && !new Rectangle(r.x + 3, r.y + 3, r.width, r.height).intersects(clip)) {
                continue;
            }
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setColor(Color.DARK_GRAY);
                g2.fillRect(r.x + 3, r.y + 3, r.width, r.height);
                g2.setColor(Color.WHITE);
                g2.fillRect(r.x, r.y, r.width, r.height);
                g2.setColor(Color.GRAY);
                g2.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
                g2.translate(r.x, r.y);
                g2.clipRect(0, 0, r.width, r.height);
                paintPage(g2, i, getScale(), false);
            } finally {
                g2.dispose();
            }
        }
    }

    /**
     * Paints a page with its top-left corner at the graphics' origin, at the zoom (1 for 100
     * percent: a pixel is 15 twips; 0.75 gives one unit to a point).
     */
    public void paintPage(Graphics2D g, int index, float zoom, boolean printing) {
        LayoutContext page = getPage(index);
        DrawContext dc = new DrawContext(g, zoom, printing);
        paintPageBorders(dc, page);
        getPageView(index).paint(dc, pageAllocation(page));
    }

    /** Paints the section's page borders (w:pgBorders) around the margins. */
    private void paintPageBorders(DrawContext dc, LayoutContext page) {
        Element section = page.getStart() < document.getLength() + 1
                ? ViewUtil.findElement(document.getRootElement(), Math.max(0, Math.min(page.getStart(), document.getLength())), ViewUtil.PAGE)
                : null;
        BorderStyle[] borders = section != null ? ModelUtil.getPageBorders(section.getAttributes()) : null;
        if (borders == null) {
            return;
        }
        SectionContext sc = page.getContext();
        int left = sc.getLeftMargin() - space(borders[1]);
        int top = sc.getTopMargin() - space(borders[0]);
        int right = sc.getWidth() - sc.getRightMargin() + space(borders[3]);
        int bottom = sc.getHeight() - sc.getBottomMargin() + space(borders[2]);
        int[][] lines = {{left, top, right, top}, {left, top, left, bottom}, {left, bottom, right, bottom},
            {right, top, right, bottom}};
        for (int side = 0; side < 4; side++) {
            BorderStyle b = side < borders.length ? borders[side] : null;
            if (b == null || b.style == 0) {
                continue;
            }
            dc.setColor(b.color != null ? b.color : Color.BLACK);
            dc.setStroke(dc.createStroke(b));
            dc.drawLine(lines[side][0], lines[side][1], lines[side][2], lines[side][3]);
        }
        dc.setStroke(new BasicStroke(1));
    }

    private static int space(BorderStyle b) {
        return b == null ? 0 : SpacingCalculator.getSpacing(b) + 20 * 4;
    }

    @Override
    public Shape getShapeAt(int pos, Shape a, Position.Bias bias) throws DocumentException {
        Rectangle alloc = a.getBounds();
        int index = getPageIndex(pos);
        if (index < 0) {
            return new Rectangle(alloc.x + PAGE_GAP, alloc.y + PAGE_GAP, 0, 10);
        }
        Rectangle r;
        try {
            r = modelToPage(index, pos, bias);
        } catch (DocumentException e) {
            // no view shows the offset (the text of a cell w:vmerge joins to the cell above):
            // the caret of the offset before it
            if (pos <= 0) {
                throw e;
            }
            return getShapeAt(pos - 1, a, bias);
        }
        Rectangle page = getPageBounds(index, alloc);
        Rectangle s = UnitConverter.toScreen(r, getScale());
        s.translate(page.x, page.y);
        return s;
    }

    /** The caret's rectangle of the offset on its page, in twips. */
    private Rectangle modelToPage(int index, int pos, Position.Bias bias) throws DocumentException {
        ContainerView view = getPageView(index);
        Shape s = view.modelToView(pos, pageAllocation(getPage(index)),
                bias != null ? bias : Position.Bias.Forward, false);
        return s.getBounds();
    }

    /**
     * A point of the component on the page under it: the page's index and bounds (pixels), and
     * the point in twips from the page's corner.
     */
    private static final class PagePoint {

        final int index;

        final Rectangle page;

        final float x;

        final float y;

        PagePoint(int index, Rectangle page, float x, float y) {
            this.index = index;
            this.page = page;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * The point of the component (pixels) on the page under it, the pages laid out first; null
     * when there is no page.
     */
    private PagePoint pagePointAt(float x, float y, Shape a) {
        layoutUntil(0);
        if (pageViews.isEmpty()) {
            return null;
        }
        Rectangle alloc = a.getBounds();
        int index = getPageAt(Math.round(y), alloc);
        Rectangle page = getPageBounds(index, alloc);
        return new PagePoint(index, page, UnitConverter.fromPixels(Math.round(x - page.x), getScale()),
                UnitConverter.fromPixels(Math.round(y - page.y), getScale()));
    }

    @Override
    public int viewIndexAt(float x, float y, Shape a, Position.Bias[] biasRet, int mode) {
        PagePoint p = pagePointAt(x, y, a);
        if (p == null) {
            return 0;
        }
        Position.Bias[] bias = biasRet != null && biasRet.length > 0 ? biasRet : new Position.Bias[1];
        bias[0] = Position.Bias.Forward;
        int pos = getPageView(p.index).viewToModel(p.x, p.y, pageAllocation(getPage(p.index)), bias, mode);
        return Math.max(0, Math.min(pos, document.getLength()));
    }

    @Override
    public int getPositionAt(float x, float y, Shape a) {
        return viewIndexAt(x, y, a, null, 0);
    }

    @Override
    public HitInfo findChildAt(float x, float y, Shape a, Position.Bias[] biasRet) {
        PagePoint p = pagePointAt(x, y, a);
        if (p == null) {
            return null;
        }
        HitInfo hit = getPageView(p.index).hitTestAt(p.x, p.y, pageAllocation(getPage(p.index)), biasRet);
        if (hit instanceof CaretHitResult) {
            // the row's top from the page (twips) to the component, in pixels at 100 percent
            CaretHitResult c = (CaretHitResult) hit;
            c.setRowY(Math.round((p.page.y + px(c.getTop())) / getScale()));
            c.update();
        } else if (hit != null && hit.getTarget() == HitInfo.INDENT && hit.getRange() != null) {
            // left of a line's text (the vertical ruler): its paragraph, as a hit with the top
            // of the paragraph's text (component pixels at 100 percent) a drag starts from
            Element para = document.getParagraphElement(hit.getRange().start.getOffset());
            try {
                Rectangle top = getShapeAt(para.getStart(), a, Position.Bias.Forward).getBounds();
                CaretHitResult c = new CaretHitResult(para, HitInfo.INDENT);
                c.setRow(para);
                c.setRowY(Math.round(top.y / getScale()));
                c.update();
                return c;
            } catch (DocumentException e) {
                return hit;
            }
        }
        return hit;
    }

    @Override
    public RangeHitResult locateChildAt(float x, float y, Shape a, Position.Bias[] biasRet) {
        PagePoint p = pagePointAt(x, y, a);
        if (p == null) {
            return null;
        }
        HitInfo hit = getPageView(p.index).rangeHitAt(p.x, p.y, pageAllocation(getPage(p.index)), biasRet);
        if (!(hit instanceof RangeHitResult)) {
            return null;
        }
        // from the page to the component, in twips
        RangeHitResult r = (RangeHitResult) hit;
        r.setX(r.getX() + UnitConverter.fromPixels(p.page.x, getScale()));
        r.setY(r.getY() + UnitConverter.fromPixels(p.page.y, getScale()));
        return r;
    }

    /**
     * The kind of place the point is on (BaseView.hitTest codes): 4 the indent, 7 a table
     * column, 9 a table's bottom, 10 a row's margin, 13 a field; 0 text, -1 nothing.
     */
    @Override
    public int getHitIndex(float x, float y, Shape a) {
        PagePoint p = pagePointAt(x, y, a);
        if (p == null) {
            return -1;
        }
        return getPageView(p.index).hitTestKind(p.x, p.y, pageAllocation(getPage(p.index)));
    }

    /** Where the range lies, in twips from the component's top-left corner. */
    @Override
    public CaretInfo getCaretInfo(int start, int end) {
        LayoutHost host = getHost();
        Rectangle alloc = host != null ? new Rectangle(0, 0, host.getBounds().width, host.getBounds().height)
                : new Rectangle(0, 0, Math.round(getSpan(0)), Math.round(getSpan(1)));
        int index = start == end ? getPageIndex(start) : -1;
        Layout column = index >= 0 ? findColumn(getPage(index), start) : null;
        if (column != null) {
            // an empty range (a frame's start): the text column that holds it, where a frame
            // moves and resizes
            Rectangle r = UnitConverter.toScreen(column.getBounds(), getScale());
            Rectangle page = getPageBounds(index, alloc);
            r.translate(page.x, page.y);
            return new CaretInfo(UnitConverter.fromPixels(r.x, getScale()), UnitConverter.fromPixels(r.y, getScale()),
                    UnitConverter.fromPixels(r.width, getScale()), UnitConverter.fromPixels(r.height, getScale()));
        }
        try {
            Rectangle r = getRangeShape(start, Position.Bias.Forward, end, Position.Bias.Backward, alloc).getBounds();
            return new CaretInfo(UnitConverter.fromPixels(r.x, getScale()), UnitConverter.fromPixels(r.y, getScale()),
                    UnitConverter.fromPixels(r.width, getScale()), UnitConverter.fromPixels(r.height, getScale()));
        } catch (DocumentException e) {
            return null;
        }
    }

    /** The text column (Column) of the page's body that holds the offset, or null. */
    private static Layout findColumn(LayoutContext page, int pos) {
        for (int i = 0; i < page.getChildCount(); i++) {
            Layout body = page.getChild(i);
            for (int c = 0; body instanceof com.tf.write.model.view5.layout.ColumnLayout && c < body.getChildCount(); c++) {
                Layout column = body.getChild(c);
                if (column.getStart() <= pos && pos < column.getEnd()) {
                    return column;
                }
            }
        }
        return null;
    }

    /** The width (twips) of the text column that holds the offset. */
    @Override
    public int getColumnWidth(int offset) {
        int index = getPageIndex(offset);
        if (index < 0) {
            return 0;
        }
        return getPageView(index).getColumnWidth(offset);
    }

    @Override
    public int getNextVisualPosition(int pos, Position.Bias b, Shape a, int direction, Position.Bias[] biasRet,
            int mode) throws DocumentException {
        if (direction != SwingConstants.NORTH && direction != SwingConstants.SOUTH || pos < 0) {
            return super.getNextVisualPosition(pos, b, a, direction, biasRet, mode);
        }
        if (biasRet != null && biasRet.length > 0) {
            biasRet[0] = Position.Bias.Forward;
        }
        int index = getPageIndex(pos);
        if (index < 0) {
            return pos;
        }
        Rectangle caret = modelToPage(index, pos, b);
        navigationX = caret.x;
        return getPositionAbove(pos, b, direction == SwingConstants.NORTH, navigationX);
    }

    /**
     * The position a line above (or below) pos at x (twips on the page): on the same page, else
     * on the last line of the page before (the first of the page after); pos when there is none.
     */
    public int getPositionAbove(int pos, Position.Bias b, boolean up, int x) {
        navigationX = x;
        int index = getPageIndex(pos);
        if (index < 0) {
            return pos;
        }
        int[] dir = new int[] {-1, -1};
        ContainerView view = getPageView(index);
        Rectangle alloc = pageAllocation(getPage(index));
        int r = up ? view.getPrevVisualPosition(pos, alloc, b, dir, 0)
                : view.getNextVisualPosition(pos, alloc, b, dir, 0);
        for (int i = up ? index - 1 : index + 1; r == Integer.MIN_VALUE && i >= 0 && i < pageViews.size();
                i += up ? -1 : 1) {
            ContainerView v = getPageView(i);
            Rectangle a = pageAllocation(getPage(i));
            r = up ? v.getSouthVisualPosition(x, a, b, dir, 0) : v.getNorthVisualPosition(x, a, b, dir, 0);
        }
        return r == Integer.MIN_VALUE || r < 0 ? pos : Math.min(r, document.getLength());
    }

    // ------------------------------------------------------------------ printing

    /**
     * The pages as printing takes them: each page's format is its paper in points, and its
     * printable paints the page at one unit to a point, as printed (no marks, grid or shading of
     * the screen).
     */
    public Pageable getPageable() {
        layout();
        return new Pageable() {
            public int getNumberOfPages() {
                return getPageCount();
            }

            public PageFormat getPageFormat(int index) {
                LayoutContext page = getPage(index);
                PageFormat format = new PageFormat();
                Paper paper = new Paper();
                double w = page.width / (double) UnitConverter.UNITS_PER_POINT;
                double h = page.height / (double) UnitConverter.UNITS_PER_POINT;
                if (w > h) {
                    paper.setSize(h, w);
                    paper.setImageableArea(0, 0, h, w);
                    format.setPaper(paper);
                    format.setOrientation(PageFormat.LANDSCAPE);
                } else {
                    paper.setSize(w, h);
                    paper.setImageableArea(0, 0, w, h);
                    format.setPaper(paper);
                    format.setOrientation(PageFormat.PORTRAIT);
                }
                return format;
            }

            public Printable getPrintable(final int index) {
                return new Printable() {
                    public int print(Graphics g, PageFormat format, int pageIndex) {
                        if (index >= getPageCount()) {
                            return NO_SUCH_PAGE;
                        }
                        paintPage((Graphics2D) g, index,
                                UnitConverter.UNITS_PER_PIXEL / UnitConverter.UNITS_PER_POINT, true);
                        return PAGE_EXISTS;
                    }
                };
            }
        };
    }
}
