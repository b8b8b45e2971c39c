package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.XMLDocument;

import java.util.HashMap;

/**
 * The bookmarks of a document by name, as they are when the table is made.
 */
public class BookmarkTable {

    private final HashMap<String, Bookmark> bookmarks;

    public BookmarkTable(XMLDocument document) {
        bookmarks = BookmarkUtils.getBookmarks(document);
    }

    /** True when the document has a bookmark of the name. */
    public boolean contains(String name) {
        return BookmarkUtils.hasName(name, bookmarks);
    }

    /** The bookmark of the name, or null. */
    public Bookmark get(String name) {
        return BookmarkUtils.find(name, bookmarks);
    }
}
