package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.AttributeName;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The bookmarks of a document. A bookmark is a pair of annotation elements (aml:annotation) of
 * the same aml:id: a start of type Word.Bookmark.Start with the bookmark's w:name, and an end of
 * type Word.Bookmark.End; each holds one mark character.
 */
public final class BookmarkUtils {

    /** The annotation type of a bookmark's start. */
    public static final String START_TYPE = "Word.Bookmark.Start";

    /** The annotation type of a bookmark's end. */
    public static final String END_TYPE = "Word.Bookmark.End";

    private BookmarkUtils() {
    }

    /**
     * The bookmarks of the document by id, in the order of their starts.
     */
    public static HashMap<String, Bookmark> getBookmarks(XMLDocument document) {
        HashMap<String, Bookmark> bookmarks = new java.util.LinkedHashMap<String, Bookmark>();
        collect(document.getRootElement(), bookmarks);
        return bookmarks;
    }

    private static void collect(Element element, HashMap<String, Bookmark> bookmarks) {
        AttributeSet2 a = element.getAttributes();
        if (a != null && a.getAttribute(ModelUtil.TAG_KEY) == XML.Tag.ANNOTATION) {
            String id = (String) a.getAttribute(AttributeName.amlId);
            String type = (String) a.getAttribute(AttributeName.wType);
            if (id != null && START_TYPE.equalsIgnoreCase(type)) {
                bookmarks.put(id, new Bookmark(id, (String) a.getAttribute(AttributeName.wName),
                        element.getStartOffset(), element.getEndOffset()));
            } else if (id != null && END_TYPE.equalsIgnoreCase(type) && bookmarks.get(id) != null) {
                bookmarks.get(id).setEnd(element.getEndOffset());
            }
        }
        for (int i = 0; i < element.getChildCount(); i++) {
            collect(element.getChild(i), bookmarks);
        }
    }

    /** True when one of the bookmarks has the name. */
    public static boolean hasName(String name, HashMap bookmarks) {
        return find(name, bookmarks) != null;
    }

    /** The bookmark of the name (names compare without case), or null. */
    static Bookmark find(String name, HashMap bookmarks) {
        if (name == null) {
            return null;
        }
        for (Iterator<?> i = bookmarks.values().iterator(); i.hasNext();) {
            Bookmark bookmark = (Bookmark) i.next();
            if (name.equalsIgnoreCase(bookmark.getName())) {
                return bookmark;
            }
        }
        return null;
    }

    /** True when one of the bookmarks has the id. */
    public static boolean hasId(String id, HashMap bookmarks) {
        return id != null && bookmarks.containsKey(id);
    }

    /**
     * An id no bookmark has: one more than the largest numeric id.
     */
    public static String createId(HashMap bookmarks) {
        int max = -1;
        for (Iterator<?> i = bookmarks.keySet().iterator(); i.hasNext();) {
            try {
                max = Math.max(max, Integer.parseInt(String.valueOf(i.next()).trim()));
            } catch (NumberFormatException e) {
                // a non-numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }
}
