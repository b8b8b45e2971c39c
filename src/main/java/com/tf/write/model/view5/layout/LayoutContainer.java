package com.tf.write.model.view5.layout;

/**
 * The root of a document's layout tree: its children are the pages (LayoutContext), one below
 * the other.
 */
public class LayoutContainer extends BaseLayout {

    public LayoutContainer() {
    }

    /** The page at the index. */
    public LayoutContext getPage(int index) {
        return (LayoutContext) getChild(index);
    }

    public int getPageCount() {
        return getChildCount();
    }
}
