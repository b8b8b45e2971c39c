package com.tf.write.viewer.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;

/**
 * The laid-out pages of an editor's document, as the page layout offers them to printing and to
 * the exports that draw pages (PDF, SVG). The layout that shows the pages registers itself on the
 * editor component as its client property of this key:
 * {@code editor.putClientProperty(PageSource.class, source)}.
 */
public interface PageSource {

    /**
     * The document's pages. Each page's format gives its paper size and orientation in points
     * (1/72 inch); its printable paints the page with the origin at the top left corner of the
     * paper and one unit to a point, as printing shows it (no marks, no selection, no grid).
     *
     * @param defaultFormat the page format for pages whose section sets no page size
     */
    Pageable getPages(PageFormat defaultFormat);
}
