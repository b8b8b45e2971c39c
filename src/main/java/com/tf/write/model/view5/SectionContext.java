package com.tf.write.model.view5;

import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.PageLayout;

import java.awt.Insets;

/**
 * The page geometry of a section in layout units (twips): paper size, margins, header and
 * footer distances and text columns.
 */
public class SectionContext {

    private final int width;
    private final int height;
    private final Insets margins;
    private final int headerDistance;
    private final int footerDistance;
    private final int columnCount;
    private final int columnSpacing;
    private final int[] columnWidths;
    private final boolean titlePage;

    public SectionContext(PageLayout page, int columnCount, int columnSpacing, int[] columnWidths,
            boolean titlePage) {
        this.width = page.getWidth();
        this.height = page.getHeight();
        Insets m = page.getMargins();
        // the gutter widens the left margin
        this.margins = new Insets(m.top, m.left + Math.max(0, page.getGutter()), m.bottom, m.right);
        this.headerDistance = page.getHeaderDistance();
        this.footerDistance = page.getFooterDistance();
        this.columnCount = Math.max(1, columnCount);
        this.columnSpacing = Math.max(0, columnSpacing);
        this.columnWidths = columnWidths;
        this.titlePage = titlePage;
    }

    /** The context of a section element, from its attributes. */
    public static SectionContext of(Element section) {
        PageLayout page = section != null ? ModelUtil.getPageLayout(section.getAttributes()) : null;
        if (page == null) {
            page = PageLayout.LETTER;
        }
        if (section == null) {
            return new SectionContext(page, 1, 0, null, false);
        }
        return new SectionContext(page, ModelUtil.getSectionColumnCount(section.getAttributes()),
                ModelUtil.getColumnSpacing(section.getAttributes()),
                ModelUtil.getColumnWidths(section.getAttributes()),
                ModelUtil.hasTitlePage(section.getAttributes()));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTopMargin() {
        return margins.top;
    }

    public int getBottomMargin() {
        return margins.bottom;
    }

    public int getLeftMargin() {
        return margins.left;
    }

    public int getRightMargin() {
        return margins.right;
    }

    public int getHeaderDistance() {
        return headerDistance;
    }

    public int getFooterDistance() {
        return footerDistance;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumnSpacing() {
        return columnSpacing;
    }

    /** Explicit column widths as [width, spacing, width, spacing, ...], or null for equal columns. */
    public int[] getColumnWidths() {
        return columnWidths;
    }

    /** Whether the section's first page has its own header and footer. */
    public boolean hasFlag() {
        return titlePage;
    }

    /** The width of the text between the margins. */
    public int getBodyWidth() {
        return width - getLeftMargin() - getRightMargin();
    }

    /** The same paper, margins and columns. */
    public boolean isSameAs(SectionContext c) {
        return c != null && c.width == width && c.height == height && c.margins.equals(margins)
                && c.headerDistance == headerDistance && c.footerDistance == footerDistance
                && c.columnCount == columnCount && c.columnSpacing == columnSpacing
                && java.util.Arrays.equals(c.columnWidths, columnWidths);
    }
}
