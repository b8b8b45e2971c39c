package com.tf.write.model.view5;

import com.tf.write.model.ColumnWidths;
import com.tf.write.model.Element;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.FrameProperties;
import com.tf.write.model.Length;
import com.tf.write.model.TablePosition;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.format.ElementFormatter;
import com.tf.write.model.view5.format.LineMeasurer;
import com.tf.write.model.view5.formatInfo.FormatInfo;
import com.tf.write.model.view5.layout.BaseLayout;
import com.tf.write.model.view5.layout.BorderSpec;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.Column;
import com.tf.write.model.view5.layout.ColumnLayout;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContainer;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.LineBlockLayout;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.layout.ParagraphLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the document out into pages. It walks the sections, and the paragraphs and tables of
 * each, breaking the paragraphs into lines with the ElementFormatter and stacking lines and
 * table rows into the columns of a page until the page is full. It can stop after a number of
 * pages and go on later, so that a long document is formatted in the background; its state is 0
 * before it starts, 1 while pages remain, 2 when the document is laid out.
 *
 * Layout tree: LayoutContainer > LayoutContext (a page, with its HeaderFooterLayout header and
 * footer) > ColumnLayout (the body of a section on the page) > Column > BorderSpec (a line) >
 * LineBlockLayout, or > ParagraphLayout (a table) > LineLayout (a row) > CellLayout (a cell) >
 * lines and tables. All positions are in twips, relative to the parent.
 */
public class PageWindow {

    /** the state: not started, formatting, done */
    public static final int NOT_STARTED = 0;
    public static final int FORMATTING = 1;
    public static final int DONE = 2;

    /** the width the table views keep at a table's right for its resize handle */
    private static final int TABLE_HANDLE = 105;

    /** the room above a column's notes for the line that separates them from the text */
    public static final int NOTE_SEPARATOR = 240;

    /** cell margins when the table sets none: left and right 0.075 inch */
    private static final int DEFAULT_CELL_MARGIN = 108;

    private final EditorContext context;

    private final FormatPool pool = new FormatPool();

    private LayoutContainer pages = new LayoutContainer();

    private int state = NOT_STARTED;

    // the walk
    private List<Element> sections;
    private int sectionIndex;
    private List<Element> blocks;
    private int blockIndex;

    // where the flow is
    private SectionContext sectionContext;
    private Element section;
    private LayoutContext page;
    private ColumnLayout body;
    private int columnIndex;
    private int y;
    private int pageInSection;
    /** the number the current page shows (w:pgNumType w:start restarts it with a section) */
    private int pageNumber;
    /** the count of the pages the NUMPAGES fields show: of the last layout done */
    private int pageCount;
    /** whether a NUMPAGES field was shown since the last layout done */
    private boolean pageCountShown;

    public PageWindow(EditorContext context) {
        this.context = context;
    }

    public EditorContext getContext() {
        return context;
    }

    public FormatPool getPool() {
        return pool;
    }

    /** The count of the pages the NUMPAGES fields show. */
    public int getPageCountShown() {
        pageCountShown = true;
        return pageCount;
    }

    public int getFormatState() {
        return state;
    }

    /** The pages laid out so far. */
    public synchronized LayoutContainer getPages() {
        return pages;
    }

    /** Forgets the layout; the kept line formats go too when the text changed. */
    public synchronized void reset(boolean textChanged) {
        if (textChanged) {
            pool.clear();
        }
        pages = new LayoutContainer();
        state = NOT_STARTED;
        sections = null;
        page = null;
        body = null;
    }

    /** Lays out the whole document. */
    public synchronized void formatAll() {
        while (state != DONE) {
            step();
        }
    }

    /** Lays out until the page of the index is done, or the document is. */
    public synchronized void formatUntil(int pageIndex) {
        while (state != DONE && pages.getChildCount() <= pageIndex) {
            step();
        }
    }

    /** Lays out about count more pages. */
    public synchronized void formatPages(int count) {
        int target = pages.getChildCount() + count;
        while (state != DONE && pages.getChildCount() < target) {
            step();
        }
    }

    private XMLDocument getDocument() {
        return context.getDocument();
    }

    // ------------------------------------------------------------------ the walk

    /** Lays out the next block of the document. */
    private void step() {
        if (state == NOT_STARTED) {
            start();
            return;
        }
        if (blocks != null && blockIndex < blocks.size()) {
            Element block = blocks.get(blockIndex++);
            FrameProperties frame = ModelUtil.getFrameProperties(block.getAttributes());
            if (ModelUtil.getTag(block.getAttributes()) == XML.Tag.TABLE) {
                layoutTable(block);
            } else if (frame != null && frame.getDrop() == null && frame.hasPositiveSize()) {
                layoutFrame(block, frame);
            } else {
                layoutParagraph(block);
            }
            return;
        }
        layoutEndnotes(sectionIndex == sections.size() - 1);
        sectionIndex++;
        if (sectionIndex < sections.size()) {
            startSection(sections.get(sectionIndex));
        } else {
            finishPage();
            state = DONE;
            if (pageCountShown && pageCount != pages.getChildCount()) {
                // the NUMPAGES fields showed another count: the pages are laid out again with it
                pageCount = pages.getChildCount();
                pageCountShown = false;
                reset(false);
            }
        }
    }

    private void start() {
        state = FORMATTING;
        pageNumber = 0;
        sections = new ArrayList<Element>();
        Element root = getDocument().getRootElement();
        for (int i = 0; i < root.getChildCount(); i++) {
            Element c = root.getChild(i);
            if (ModelUtil.getTag(c.getAttributes()) == XML.Tag.SECTION) {
                sections.add(c);
            }
        }
        if (sections.isEmpty()) {
            sections.add(root);
        }
        sectionIndex = 0;
        startSection(sections.get(0));
    }

    /** The paragraphs and tables of a section, in order. */
    private static List<Element> getBlocks(Element section) {
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < section.getChildCount(); i++) {
            Element c = section.getChild(i);
            XML.Tag tag = ModelUtil.getTag(c.getAttributes());
            if (tag == XML.Tag.P || tag == XML.Tag.TABLE) {
                list.add(c);
            }
        }
        return list;
    }

    private void startSection(Element s) {
        SectionContext sc = SectionContext.of(s == getDocument().getRootElement() ? null : s);
        boolean continuous = page != null && ModelUtil.getSectionType(s.getAttributes()) == 0
                && sc.getWidth() == sectionContext.getWidth() && sc.getHeight() == sectionContext.getHeight();
        section = s;
        blocks = getBlocks(s);
        blockIndex = 0;
        if (continuous) {
            // the new section's columns go on below the content on the same page
            sectionContext = sc;
            placeBody();
            int top = body.y + getBodyBottom();
            int bottom = Math.min(sc.getHeight() - sc.getBottomMargin(),
                    body.y + getColumn().y + getColumn().height);
            body = new ColumnLayout(sc, top, bottom);
            columnIndex = 0;
            y = 0;
            pageInSection = 0;
        } else {
            finishPage();
            sectionContext = sc;
            pageInSection = 0;
            startPage();
        }
    }

    private void startPage() {
        SectionContext sc = sectionContext;
        int index = pages.getChildCount();
        Object numbering = section.getAttributes().getAttribute(ModelUtil.PAGE_NUMBERING);
        pageNumber = pageInSection == 0 && numbering instanceof ModelUtil.Numbering
                ? ((ModelUtil.Numbering) numbering).getStart() : pageNumber + 1;
        page = new LayoutContext(sc, index, false);
        page.x = 0;
        page.y = 0;
        page.width = sc.getWidth();
        page.height = sc.getHeight();
        int top = sc.getTopMargin();
        int bottom = sc.getHeight() - sc.getBottomMargin();
        HeaderFooterLayout header = layoutHeaderFooter(false);
        if (header != null) {
            page.setHeaderLine(header);
            top = Math.max(top, header.y + header.height);
        }
        HeaderFooterLayout footer = layoutHeaderFooter(true);
        if (footer != null) {
            page.setFooterLine(footer);
            bottom = Math.min(bottom, footer.y);
        }
        body = new ColumnLayout(sc, top, bottom);
        columnIndex = 0;
        y = 0;
        pageInSection++;
    }

    /** The bottom, in the body, of the content of its columns up to the current one. */
    private int getBodyBottom() {
        int bottom = getColumn().y + y;
        for (int i = 0; i < columnIndex; i++) {
            Column column = (Column) body.getChild(i);
            for (int k = 0; k < column.getChildCount(); k++) {
                Layout l = column.getChild(k);
                bottom = Math.max(bottom, column.y + l.y + l.height);
            }
        }
        return bottom;
    }

    /** Puts the body on the page, without its empty columns. */
    private void placeBody() {
        if (page != null && body != null && body.getParent() == null) {
            page.addChild(body);
        }
    }

    private void finishPage() {
        if (page == null) {
            return;
        }
        placeBody();
        pages.addChild(page);
        page = null;
        body = null;
    }

    private Column getColumn() {
        return (Column) body.getChild(columnIndex);
    }

    /** Goes on in the next column, or on a new page. */
    private void nextColumn() {
        if (columnIndex < body.getChildCount() - 1) {
            columnIndex++;
            y = 0;
            return;
        }
        finishPage();
        startPage();
    }

    private void nextPage() {
        finishPage();
        startPage();
    }

    // ------------------------------------------------------------------ paragraphs

    /**
     * The lines of a paragraph from its start, flowed into the columns. The page learns where
     * the paragraph starts below its top margin (LayoutContext.currentOffset), for the shapes the
     * paragraph anchors.
     */
    private void layoutParagraph(Element para) {
        int offset = para.getStart();
        int end = para.getEnd();
        int top = y;
        while (offset < end) {
            Column column = getColumn();
            page.currentOffset = body.y + column.y + top - sectionContext.getTopMargin();
            BorderSpec line = buildLine(para, offset, column.width,
                    hasPageField(para) ? Integer.toString(pageNumber) : null);
            if (line == null) {
                break;
            }
            int below = getWrapBottom(column, line.height, true);
            if (below > y && line.height > 0) {
                // no room for text beside the shapes here: the line goes on below them
                y = below;
                continue;
            }
            BorderSpec wrapped = wrapLine(para, offset, column, line);
            if (wrapped == null) {
                // no word fits beside the shapes here: the line goes on below them
                y = getWrapBottom(column, line.height, false);
                continue;
            }
            line = wrapped;
            int lineEnd = Math.max(line.getEnd(), offset + 1);
            HeaderFooterLayout notes = layoutNotes(para, offset, lineEnd, column);
            int room = column.height - getNotesHeight(column) - (notes != null ? notes.height : 0);
            if (y > 0 && y + line.height > room) {
                nextColumn();
                top = 0;
                continue;
            }
            line.x = 0;
            line.y = y;
            column.addChild(line);
            y += line.height;
            addNotes(column, notes);
            int breakKind = getBreakKind(line, lineEnd);
            offset = lineEnd;
            if (breakKind == 4) {
                nextPage();
                top = 0;
            } else if (breakKind == 5) {
                nextColumn();
                top = 0;
            }
        }
    }

    // ------------------------------------------------------------------ frames

    /**
     * A framed paragraph (w:framePr), with the paragraphs after it in the same frame, at the
     * frame's place: its lines in the frame's width (the column's when it gives none), at x and
     * y from its anchors (0 the text, 1 the margins, 2 the page), or aligned in them (w:x-align,
     * w:y-align: left or top, centre, right or bottom), its height at least w:h (exactly with
     * w:h-rule "exact"). The text goes around it, at the distances w:hspace and w:vspace, or on
     * below it when the frame wraps none or not beside it.
     */
    private void layoutFrame(Element para, FrameProperties frame) {
        Column column = getColumn();
        int width = frame.getWidth() != null ? frame.parseWidth() : column.width;
        int hanchor = frame.parseHanchor();
        int vanchor = frame.parseVanchor();
        int left = hanchor == 1 ? -column.x : hanchor == 2 ? -(body.x + column.x) : 0;
        int span = hanchor == 1 ? sectionContext.getBodyWidth() : hanchor == 2 ? sectionContext.getWidth() : column.width;
        // left, centre, right, inside (left on an odd page) and outside
        int x = left + (frame.getXalign() == null ? frame.parseX() : (span - width) * new int[] {0, 1, 2, 0, 2}[frame.parseXalign()] / 2);
        BaseLayout built = new BaseLayout();
        int lines = 0;
        for (Element p = para; p != null;) {
            lines = layoutLines(p, built, x, lines, width, null);
            boolean same = blockIndex < blocks.size()
                    && frame.equals(ModelUtil.getFrameProperties(blocks.get(blockIndex).getAttributes()));
            p = same ? blocks.get(blockIndex++) : null;
        }
        int height = frame.getHeight() == null ? lines
                : "exact".equals(frame.getHrule()) ? frame.parseHeight() : Math.max(lines, frame.parseHeight());
        int top = vanchor == 1 ? sectionContext.getTopMargin() - body.y - column.y
                : vanchor == 2 ? -(body.y + column.y) : y;
        int room = vanchor == 1 ? sectionContext.getHeight() - sectionContext.getTopMargin() - sectionContext.getBottomMargin()
                : vanchor == 2 ? sectionContext.getHeight() : 0;
        // top, centre, bottom, inside (top) and outside (bottom) of the margins or the page
        top += frame.getYalign() == null || frame.parseYalign() == 0 || vanchor == 0 ? frame.parseY()
                : (room - height) * new int[] {0, 0, 1, 2, 0, 2}[frame.parseYalign()] / 2;
        for (int i = 0; i < built.getChildCount(); i++) {
            Layout line = built.getChild(i);
            line.y += top;
            column.addChild(line);
        }
        int hspace = frame.getHspace() != null ? frame.parseHspace() : 0;
        int vspace = frame.getVspace() != null ? frame.parseVspace() : 0;
        page.addRectangle(new java.awt.Rectangle(body.x + column.x + x - hspace, body.y + column.y + top - vspace,
                width + 2 * hspace, height + 2 * vspace), para.getStart());
        if ("none".equals(frame.getWrap()) || "not-beside".equals(frame.getWrap())) {
            y = Math.max(y, top + height + vspace);
        }
    }

    // ------------------------------------------------------------------ wrapping

    /** the narrowest piece of a line beside a shape that text goes into */
    private static final int MIN_WRAP_WIDTH = 720;

    /**
     * The free pieces, wide enough for text, of the band of the column from y down by height
     * beside the floating shapes text wraps around (LayoutContext.createBounds), as
     * {x from the column's left, width} pairs.
     */
    private int[][] getFreeSegments(Column column, int height) {
        int left = body.x + column.x;
        int[][] free = page.createBounds().getFreeSegments(left, left + column.width, body.y + column.y + y, height);
        List<int[]> wide = new ArrayList<int[]>();
        for (int[] segment : free) {
            if (segment[1] >= MIN_WRAP_WIDTH || segment[1] == column.width) {
                wide.add(new int[] {segment[0] - left, segment[1]});
            }
        }
        return wide.toArray(new int[wide.size()][]);
    }

    /**
     * Where, in the column, the shapes that leave no room for text in the band from y down by
     * height end; y when the band has room (and room counts).
     */
    private int getWrapBottom(Column column, int height, boolean room) {
        if (room && getFreeSegments(column, height).length > 0) {
            return y;
        }
        int top = body.y + column.y;
        java.awt.geom.Area band = new java.awt.geom.Area(new java.awt.Rectangle(body.x + column.x, top + y,
                column.width, Math.max(1, height)));
        band.intersect(page.createBounds().getArea());
        return band.isEmpty() ? y : Math.max(y, (int) Math.ceil(band.getBounds2D().getMaxY()) - top);
    }

    /**
     * The line from the offset laid out in the free pieces of its band beside the floating
     * shapes text wraps around; the line as built when the band is free, null when no word fits.
     */
    private BorderSpec wrapLine(Element para, int offset, Column column, BorderSpec line) {
        int[][] free = getFreeSegments(column, line.height);
        if (free.length == 0 || free.length == 1 && free[0][0] == 0 && free[0][1] == column.width) {
            return line;
        }
        float[] starts = new float[free.length];
        float[] widths = new float[free.length];
        for (int i = 0; i < free.length; i++) {
            starts[i] = free[i][0];
            widths[i] = free[i][1];
        }
        page.currentX = 0;
        BorderSpec wrapped = ElementFormatter.buildLayoutFromWidths(offset, starts, widths, context, para, page,
                -1, column.width);
        return wrapped != null && wrapped.getEnd() > offset ? wrapped : null;
    }

    // ------------------------------------------------------------------ notes

    /**
     * The notes whose references lie in the paragraph's text from start to end, laid out for the
     * column in a box of their own (with room for the separator line when the column has no
     * notes yet); null when there are none. Their text lies in the paragraph after their
     * reference and takes no room in its line: it goes to the foot of the column.
     */
    private HeaderFooterLayout layoutNotes(Element para, int start, int end, Column column) {
        List<Element> notes = new ArrayList<Element>();
        collectNotes(para, start, end, notes);
        if (notes.isEmpty()) {
            return null;
        }
        HeaderFooterLayout layout = new HeaderFooterLayout(true);
        int top = column.getTrailingContent() == null ? NOTE_SEPARATOR : 0;
        for (Element note : notes) {
            top = layoutStory(note, layout, 0, top, column.width, null);
        }
        layout.height = top;
        return layout;
    }

    private static void collectNotes(Element e, int start, int end, List<Element> result) {
        for (int i = 0; i < e.getChildCount(); i++) {
            Element c = e.getChild(i);
            if (c.getStart() >= end || c.getEnd() <= start || c.isLeaf()) {
                continue;
            }
            XML.Tag tag = ModelUtil.getTag(c.getAttributes());
            if (tag == XML.Tag.FOOTNOTE) {
                if (c.getStart() >= start) {
                    result.add(c);
                }
            } else if (tag != XML.Tag.P && tag != XML.Tag.TABLE) {
                collectNotes(c, start, end, result);
            }
        }
    }

    /** The height the notes at the foot of the column take. */
    private static int getNotesHeight(Column column) {
        Layout notes = column.getTrailingContent();
        return notes != null ? notes.height : 0;
    }

    /**
     * Adds the notes laid out for a line to the foot of the column; the box of the column's notes
     * is placed on the page (its x and y are the page's), ending at the column's bottom.
     */
    private void addNotes(Column column, HeaderFooterLayout notes) {
        if (notes == null) {
            return;
        }
        HeaderFooterLayout area = (HeaderFooterLayout) column.getTrailingContent();
        if (area == null) {
            area = new HeaderFooterLayout(true);
            area.x = body.x + column.x;
            area.width = column.width;
            column.setTrailingContent(area);
        }
        while (notes.getChildCount() > 0) {
            Layout l = notes.getChild(0);
            notes.removeChild(0);
            l.y += area.height;
            area.addChild(l);
        }
        area.height += notes.height;
        area.y = body.y + column.y + column.height - area.height;
    }

    // ------------------------------------------------------------------ endnotes

    /**
     * Lays out, after the text laid out so far, the endnotes of the section just laid out when
     * it places them at its end (w:endnotePr w:pos), and at the document's end (last) those of
     * the sections that don't.
     */
    private void layoutEndnotes(boolean last) {
        List<Element> notes = new ArrayList<Element>();
        for (Element s : sections) {
            boolean sectionEnd = ModelUtil.getAlphaSequenceFormat(s.getAttributes()).isSectionEnd();
            if (s == section ? sectionEnd || last : last && !sectionEnd) {
                collectEndnotes(s, notes);
            }
        }
        for (Element note : notes) {
            flowEndnote(note);
        }
    }

    /** The endnotes in the element, in order. */
    private static void collectEndnotes(Element e, List<Element> result) {
        for (int i = 0; i < e.getChildCount(); i++) {
            Element c = e.getChild(i);
            if (ModelUtil.getTag(c.getAttributes()) == XML.Tag.endnote) {
                result.add(c);
            } else if (!c.isLeaf()) {
                collectEndnotes(c, result);
            }
        }
    }

    /** The lines and tables of an endnote's text, flowed into the columns below the text. */
    private void flowEndnote(Element story) {
        for (int i = 0; i < story.getChildCount(); i++) {
            Element block = story.getChild(i);
            XML.Tag tag = ModelUtil.getTag(block.getAttributes());
            if (tag == XML.Tag.TABLE) {
                ParagraphLayout table = buildTable(block, getColumn().width, 0, Integer.MAX_VALUE, null);
                table.x = getTableX(block, table, getColumn().width);
                placeEndnote(table);
            } else if (tag == XML.Tag.P) {
                int offset = block.getStart();
                while (offset < block.getEnd()) {
                    BorderSpec line = buildLine(block, offset, getColumn().width, null);
                    if (line == null) {
                        break;
                    }
                    line.x = 0;
                    placeEndnote(line);
                    offset = Math.max(line.getEnd(), offset + 1);
                }
            } else if (!block.isLeaf()) {
                flowEndnote(block);
            }
        }
    }

    /**
     * Puts a line or table of the endnotes at y in the column's box of endnotes (its leading
     * content, placed on the page below the separator line), or in the next column when the
     * column has no room left.
     */
    private void placeEndnote(Layout l) {
        Column column = getColumn();
        int separator = column.getLeadingContent() == null ? NOTE_SEPARATOR : 0;
        if (y > 0 && y + separator + l.height > column.height - getNotesHeight(column)) {
            nextColumn();
            column = getColumn();
            separator = NOTE_SEPARATOR;
        }
        HeaderFooterLayout box = (HeaderFooterLayout) column.getLeadingContent();
        if (box == null) {
            box = new HeaderFooterLayout(true);
            box.x = body.x + column.x;
            box.y = body.y + column.y + y;
            box.width = column.width;
            column.setLeadingContent(box);
        }
        y += separator;
        l.y = body.y + column.y + y - box.y;
        box.addChild(l);
        box.height = l.y + l.height;
        y += l.height;
    }

    /**
     * The kind of break the line ends with: 4 page, 5 column, 0 none. The break is the last
     * character of the line.
     */
    private int getBreakKind(BorderSpec line, int lineEnd) {
        if (lineEnd <= 0) {
            return 0;
        }
        Element run = getDocument().getCharacterElement(lineEnd - 1);
        int kind = ModelUtil.getKind(run.getAttributes());
        if (kind == 4 || kind == 5) {
            return kind;
        }
        try {
            char c = getDocument().getText(lineEnd - 1, 1).charAt(0);
            if (c == '\f') {
                return 4;
            }
        } catch (RuntimeException e) {
            // past the text: no break
        }
        return 0;
    }

    /**
     * One line of the paragraph from the offset, for the width; text, when given, is shown for
     * a page number field.
     */
    private BorderSpec buildLine(Element para, int offset, int width, String text) {
        if (text != null) {
            return ElementFormatter.buildLayoutWithText(offset, width, context, para, page, -1, text);
        }
        if (context.getFormatInfo(offset) == com.tf.write.model.view5.formatInfo.FormatInfoBase.NONE) {
            FormatInfo info = ElementFormatter.getFormatInfoAt(offset, width, para, -1, context);
            if (info != null && !info.isSpecial() && info.getEnd() > info.getStart()) {
                pool.put(info);
            }
        }
        return ElementFormatter.buildLayout(offset, width, context, para, page, -1);
    }

    /** Whether a page field's result stands in the paragraph: its lines show the page's numbers. */
    private static boolean hasPageField(Element para) {
        for (int i = 1; i < para.getChildCount(); i++) {
            FieldSpec mark = ModelUtil.getFieldSpec(para.getChild(i - 1).getAttributes());
            if (mark != null && mark.getPhase() == 1 && LineMeasurer.isPageField(para.getChild(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays out the paragraphs and tables of a story (a cell, a header) into the container, from
     * y, for the width; returns the bottom.
     */
    private int layoutStory(Element story, BaseLayout container, int x, int top, int width, String pageText) {
        int yy = top;
        for (int i = 0; i < story.getChildCount(); i++) {
            Element block = story.getChild(i);
            XML.Tag tag = ModelUtil.getTag(block.getAttributes());
            if (tag == XML.Tag.TABLE) {
                ParagraphLayout table = buildTable(block, width, 0, Integer.MAX_VALUE, null);
                table.x = x + getTableX(block, table, width);
                table.y = yy;
                container.addChild(table);
                yy += table.height;
            } else if (tag == XML.Tag.P) {
                yy = layoutLines(block, container, x, yy, width, pageText);
            } else if (!block.isLeaf()) {
                yy = layoutStory(block, container, x, yy, width, pageText);
            }
        }
        return yy;
    }

    /**
     * Lays out the lines of a paragraph into the container, from y, for the width; returns the
     * bottom.
     */
    private int layoutLines(Element para, BaseLayout container, int x, int top, int width, String pageText) {
        int yy = top;
        int offset = para.getStart();
        while (offset < para.getEnd()) {
            BorderSpec line = buildLine(para, offset, width, pageText);
            if (line == null) {
                break;
            }
            line.x = x;
            line.y = yy;
            container.addChild(line);
            yy += line.height;
            offset = Math.max(line.getEnd(), offset + 1);
        }
        return yy;
    }

    // ------------------------------------------------------------------ headers and footers

    /**
     * The header or footer of the page: the section's first page one on its first page when the
     * section asks for it, the even page one on even-numbered pages when the document does, else
     * the primary one.
     */
    private HeaderFooterLayout layoutHeaderFooter(boolean footer) {
        Element story = findStory(footer);
        if (story == null) {
            return null;
        }
        SectionContext sc = sectionContext;
        HeaderFooterLayout layout = new HeaderFooterLayout(footer);
        layout.x = sc.getLeftMargin();
        layout.width = sc.getBodyWidth();
        String pageText = Integer.toString(pageNumber);
        int bottom = layoutStory(story, layout, 0, 0, layout.width, pageText);
        layout.height = bottom;
        if (footer) {
            layout.y = sc.getHeight() - sc.getFooterDistance() - bottom;
        } else {
            layout.y = sc.getHeaderDistance();
        }
        return layout;
    }

    private Element findStory(boolean footer) {
        XML.Tag tag = footer ? XML.Tag.ftr : XML.Tag.HDR;
        Story wanted = ModelUtil.PRIMARY_STORY;
        if (pageInSection == 0 && sectionContext.hasFlag()) {
            wanted = ModelUtil.FIRST_PAGE_STORY;
        } else if (pageNumber % 2 == 0
                && ModelUtil.hasEvenAndOddHeaders(getDocument().getRootElement().getAttributes())) {
            wanted = ModelUtil.EVEN_PAGE_STORY;
        }
        // a section without a story of the kind keeps the one of the section before it
        for (int i = sectionIndex; i >= 0; i--) {
            List<Element> stories = new ArrayList<Element>();
            collectStories(sections.get(i), tag, stories);
            for (Element s : stories) {
                if (ModelUtil.getStoryType(s.getAttributes()) == wanted) {
                    return s;
                }
            }
        }
        return null;
    }

    private static void collectStories(Element e, XML.Tag tag, List<Element> result) {
        for (int i = 0; i < e.getChildCount(); i++) {
            Element c = e.getChild(i);
            XML.Tag t = ModelUtil.getTag(c.getAttributes());
            if (t == tag) {
                result.add(c);
            } else if (t == XML.Tag.SECT_PR) {
                collectStories(c, tag, result);
            }
        }
    }

    // ------------------------------------------------------------------ tables

    /** A table in the body: its rows go on the next page when they do not fit. */
    private void layoutTable(Element table) {
        int rowIndex = 0;
        int rows = countRows(table);
        Object position = ModelUtil.getFloatProperty(table.getAttributes());
        if (position instanceof TablePosition && ((TablePosition) position).getHorizontalPosition() != null
                && ((TablePosition) position).getVerticalPosition() != null && rows > 0) {
            layoutFloatingTable(table, (TablePosition) position);
            return;
        }
        while (rowIndex < rows) {
            Column column = getColumn();
            int room = column.height - y - getNotesHeight(column);
            int[] next = new int[1];
            ParagraphLayout layout = buildTable(table, column.width, rowIndex, room, next);
            if (layout.getChildCount() == 0 && y == 0) {
                // a row taller than a whole column goes alone
                layout = buildTable(table, column.width, rowIndex, Integer.MAX_VALUE, next);
                while (layout.getChildCount() > 1) {
                    layout.removeChild(layout.getChildCount() - 1);
                }
                layout.height = layout.getChild(0).height;
                next[0] = rowIndex + 1;
            }
            if (layout.getChildCount() == 0) {
                nextColumn();
                continue;
            }
            layout.x = getTableX(table, layout, column.width);
            layout.y = y;
            column.addChild(layout);
            y += layout.height;
            rowIndex = next[0];
            if (rowIndex < rows) {
                nextColumn();
            }
        }
    }

    /**
     * A table placed at its position (w:tblpPr with distances, as the frame resizer leaves a moved
     * table) in the current column, whole; the text goes on below it when it lies lower than the
     * text before it.
     */
    private void layoutFloatingTable(Element table, TablePosition position) {
        Column column = getColumn();
        ParagraphLayout layout = buildTable(table, column.width, 0, Integer.MAX_VALUE, new int[1]);
        int x = position.getHorizontalPosition().intValue();
        int top = position.getVerticalPosition().intValue();
        switch (position.getHorizontalAnchor()) {
        case 1:
            x -= column.x;
            break;
        case 2:
            x -= body.x + column.x;
            break;
        default:
            break;
        }
        switch (position.getVerticalAnchor()) {
        case 0:
            top += y;
            break;
        case 1:
            top += sectionContext.getTopMargin() - body.y - column.y;
            break;
        case 2:
            top -= body.y + column.y;
            break;
        default:
            break;
        }
        layout.x = x;
        layout.y = top;
        column.addChild(layout);
        y = Math.max(y, top + layout.height);
    }

    /**
     * The x of a table in a width: its indent (w:tblInd) when it is aligned left, else centred
     * or at the right (w:jc).
     */
    private static int getTableX(Element table, ParagraphLayout layout, int width) {
        int tableWidth = layout.getStyle().getTotal();
        switch (ModelUtil.getTableAlignment(table.getAttributes())) {
        case 1:
            return (width - tableWidth) / 2;
        case 2:
            return width - tableWidth;
        default:
            return ModelUtil.getTableIndent(table.getAttributes());
        }
    }

    private static List<Element> getRows(Element table) {
        List<Element> rows = new ArrayList<Element>();
        for (int i = 0; i < table.getChildCount(); i++) {
            Element c = table.getChild(i);
            if (ModelUtil.getTag(c.getAttributes()) == XML.Tag.TR) {
                rows.add(c);
            }
        }
        return rows;
    }

    private static int countRows(Element table) {
        return getRows(table).size();
    }

    /**
     * The layout of the table's rows from firstRow that fit in the height room (at least none);
     * next[0] gets the index of the first row left out.
     */
    private ParagraphLayout buildTable(Element table, int width, int firstRow, int room, int[] next) {
        List<Element> rows = getRows(table);
        ColumnWidths grid = ModelUtil.getTableGrid(table);
        int spacing = ModelUtil.getCellSpacing(table.getAttributes());
        ParagraphLayout layout = new ParagraphLayout(table, grid, grid.getTotal(), spacing, null);
        List<LineLayout> built = new ArrayList<LineLayout>();
        boolean merged = false;
        int top = 0;
        int r = firstRow;
        for (; r < rows.size(); r++) {
            LineLayout row = buildRow(rows, r, grid, spacing, r, r + 1);
            if (top + row.height > room && room != Integer.MAX_VALUE) {
                break;
            }
            built.add(row);
            top += row.height;
            for (int c = 0; c < row.getChildCount() && !merged; c++) {
                merged = ModelUtil.getVerticalMerge(((CellLayout) row.getChild(c)).getElement().getAttributes()) != null;
            }
        }
        if (merged) {
            // again, with the cells that w:vmerge joins down the rows that fit spanning them
            built.clear();
            for (int i = firstRow; i < r; i++) {
                built.add(buildRow(rows, i, grid, spacing, firstRow, r));
            }
            spanRows(built, spacing);
        }
        top = 0;
        for (LineLayout row : built) {
            row.y = top;
            layout.addChild(row);
            top += row.height;
        }
        if (next != null) {
            next[0] = r;
        }
        layout.height = top + (layout.getChildCount() > 0 ? spacing : 0);
        return layout;
    }

    /**
     * Makes the rows as high as the cells that span them need (the last row spanned grows), and
     * each spanning cell as high as the rows it spans.
     */
    private static void spanRows(List<LineLayout> rows, int spacing) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < rows.size(); i++) {
                LineLayout row = rows.get(i);
                for (int c = 0; c < row.getChildCount(); c++) {
                    CellLayout cell = (CellLayout) row.getChild(c);
                    if (!cell.isSpanning()) {
                        continue;
                    }
                    int last = Math.min(rows.size(), i + cell.getRowSpan()) - 1;
                    int height = -spacing;
                    for (int k = i; k <= last; k++) {
                        height += rows.get(k).height;
                    }
                    if (pass == 0 && cell.height > height) {
                        LineLayout grown = rows.get(last);
                        int more = cell.height - height;
                        grown.height += more;
                        for (int k = 0; k < grown.getChildCount(); k++) {
                            if (!((CellLayout) grown.getChild(k)).isSpanning()) {
                                grown.getChild(k).height += more;
                            }
                        }
                    } else if (pass == 1) {
                        cell.height = height;
                    }
                }
            }
        }
    }

    /** The cell of the row that starts at the grid column, or null. */
    private static Element cellAt(Element row, int column) {
        int c = ModelUtil.getStartColumn(row.getAttributes());
        for (int i = 0; i < row.getChildCount() && c <= column; i++) {
            Element cell = row.getChild(i);
            if (ModelUtil.getTag(cell.getAttributes()) != XML.Tag.TABLE_CELL
                    || ModelUtil.getKind(cell.getAttributes()) == 7) {
                continue;
            }
            if (c == column) {
                return cell;
            }
            c += Math.max(1, ModelUtil.getColumnSpan(cell.getAttributes()));
        }
        return null;
    }

    /**
     * The number of rows a cell at the grid column of the row at index r spans: itself and the
     * rows below it, before lastRow, whose cell there goes on merging it (w:vmerge continue).
     */
    private static int mergedRows(List<Element> rows, int r, int column, int lastRow) {
        int n = 1;
        while (r + n < lastRow) {
            Element below = cellAt(rows.get(r + n), column);
            Integer merge = below != null ? ModelUtil.getVerticalMerge(below.getAttributes()) : null;
            if (merge == null || merge.intValue() != 0) {
                break;
            }
            n++;
        }
        return n;
    }

    /**
     * The layout of a row: its cells side by side on the table's grid, as high as the tallest.
     * A cell that w:vmerge joins to the cell above is left out when that cell is laid out too
     * (from firstRow); the cell it joins spans the rows down to it, before lastRow.
     */
    private LineLayout buildRow(List<Element> rows, int rowIndex, ColumnWidths grid, int spacing,
            int firstRow, int lastRow) {
        Element rowElement = rows.get(rowIndex);
        int minHeight = ModelUtil.getRowHeight(rowElement.getAttributes());
        LineLayout row = new LineLayout(rowElement, rowIndex, grid.getTotal(), minHeight);
        row.width = grid.getTotal();
        int column = ModelUtil.getStartColumn(rowElement.getAttributes());
        int height = minHeight;
        List<CellLayout> cells = new ArrayList<CellLayout>();
        for (int i = 0; i < rowElement.getChildCount(); i++) {
            Element cellElement = rowElement.getChild(i);
            if (ModelUtil.getTag(cellElement.getAttributes()) != XML.Tag.TABLE_CELL) {
                continue;
            }
            // the mark that ends a row (a cell of the run kind 7) stands after the grid and spans
            // no column of it
            boolean rowEnd = ModelUtil.getKind(cellElement.getAttributes()) == 7;
            int span = rowEnd ? 0 : Math.max(1, ModelUtil.getColumnSpan(cellElement.getAttributes()));
            Integer merge = ModelUtil.getVerticalMerge(cellElement.getAttributes());
            if (merge != null && merge.intValue() == 0 && rowIndex > firstRow) {
                column += span;
                continue;
            }
            int rowSpan = merge != null ? mergedRows(rows, rowIndex, column, lastRow) : 1;
            int x = 0;
            for (int c = 0; c < column && c < grid.getCount(); c++) {
                x += grid.getWidth(c);
            }
            int cellWidth = 0;
            for (int c = column; c < column + span && c < grid.getCount(); c++) {
                cellWidth += grid.getWidth(c);
            }
            if (cellWidth == 0) {
                cellWidth = Math.max(ModelUtil.getCellWidth(cellElement.getAttributes()).getValue(), 1);
            }
            int[] margins = ModelUtil.getCellMargins(cellElement.getAttributes());
            int marginTop = margins != null ? margins[0] : 0;
            int marginLeft = margins != null ? margins[1] : DEFAULT_CELL_MARGIN;
            int marginBottom = margins != null ? margins[2] : 0;
            int marginRight = margins != null ? margins[3] : DEFAULT_CELL_MARGIN;
            Length[] lengths = {new Length(marginTop), new Length(marginRight), new Length(marginBottom),
                new Length(marginLeft)};
            CellLayout cell = new CellLayout(cellElement, x + spacing / 2, cellWidth - spacing, rowIndex,
                    column, rowSpan, span, lengths, new int[] {marginBottom, 0, marginRight, 0});
            int contentWidth = Math.max(1, cellWidth - spacing - marginLeft - marginRight);
            int bottom = layoutStory(cellElement, cell, marginLeft, marginTop, contentWidth, null);
            cell.height = bottom + marginBottom;
            if (!cell.isSpanning()) {
                height = Math.max(height, cell.height);
                cells.add(cell);
            }
            row.addChild(cell);
            column += span;
        }
        for (CellLayout cell : cells) {
            cell.height = height;
        }
        row.height = height + spacing;
        return row;
    }
}
