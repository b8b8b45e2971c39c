/*
 * Editor action for bookmarks that registers with DocumentInsertAction under the name "Bookmark",
 * with the annotation tag as content and the bookmark target tag. Its two static helpers pass
 * adding a bookmark and jumping to one straight to a BookmarkDialog.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.viewer.ui.dlg.BookmarkDialog;

/**
 * Action for bookmarks.
 */
public class BookmarkAction extends DocumentInsertAction {

    public static final String BOOKMARK_START_TYPE = "Word.Bookmark.Start";
    public static final String BOOKMARK_END_TYPE = "Word.Bookmark.End";
    
    /**
     * Template whose %id% and %name% placeholders sit inside the fragment markers; its w:type text
     * repeats BOOKMARK_START_TYPE.
     */
    public static final String BOOKMARK_START_FRAGMENT = "<?StartFragment?>"
            + "<aml:annotation aml:id=\"%id%\" w:type=\"Word.Bookmark.Start\" w:name=\"%name%\" />"
            + "<?EndFragment?>";
    
    /**
     * Unlike the start template, this one carries only the %id% placeholder and no name.
     */
    public static final String BOOKMARK_END_FRAGMENT = "<?StartFragment?>"
            + "<aml:annotation aml:id=\"%id%\" w:type=\"Word.Bookmark.End\" />"
            + "<?EndFragment?>";
    
    private static XML.Tag[] TAGS = {XML.Tag.ANNOTATION};
    
    public BookmarkAction() {
        super("Bookmark", null, TAGS, XML.Tag.BOOKMARK_TARGET);
    }

    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        
    }

    public static void insertBookmark(DocumentEditor editor, String name, BookmarkDialog dialog) {
        dialog.addBookmark(editor, name);
    }

    public static void showBookmark(String name, BookmarkDialog dialog) {
        dialog.goToBookmark(name);
    }	
}
