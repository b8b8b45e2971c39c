package com.tf.write.viewer.ui.dlg;

import com.tf.write.WriteWindow;
import com.tf.write.model.BookmarkAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.Position2;
import com.tf.write.model.StyleAction;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.ResourceLoader;

import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The bookmark dialog: it lists the bookmarks of the document, adds a bookmark of the name typed
 * around the selection (replacing one of that name), goes to a bookmark and deletes one.
 */
@SuppressWarnings("serial")
public class BookmarkDialog extends TemplateDialog implements ListSelectionListener {

    private static final String TEMPLATE = "com/tf/write/viewer/ui/dlg/template/DlgBookmark.ui";

    /**
     * The dialog for the window's document.
     */
    public BookmarkDialog(WriteWindow window) {
        super(window, true, TEMPLATE, ResourceLoader.getBundle());
        ((JList) getComponent("IDC_BOOKMARK_LIST")).addListSelectionListener(this);
        ready = getEditor() != null;
        if (ready) {
            refreshList();
        }
    }

    /**
     * Shows the dialog for the window's document.
     */
    public static void show(WriteWindow window) {
        BookmarkDialog dialog = new BookmarkDialog(window);
        if (ready) {
            dialog.setVisible(true);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String id = nameOf(e.getSource());
        String name = ((JTextField) getComponent("IDC_BOOKMARK_NAME")).getText().trim();
        if (name.length() > 0) {
            if (id.equals("IDC_ADD")) {
                BookmarkAction.insertBookmark(getEditor(), name, this);
                finish();
                return;
            } else if (id.equals("IDC_GOTO")) {
                BookmarkAction.showBookmark(name, this);
            } else if (id.equals("IDC_DELETE")) {
                deleteBookmark(getEditor(), name);
                refreshList();
            }
        }
        super.actionPerformed(e);
    }

    /** A bookmark chosen in the list: its name goes into the name field. */
    public void valueChanged(ListSelectionEvent e) {
        Object chosen = ((JList) getComponent("IDC_BOOKMARK_LIST")).getSelectedValue();
        if (chosen != null) {
            ((JTextField) getComponent("IDC_BOOKMARK_NAME")).setText(chosen.toString());
        }
    }

    /**
     * Puts a bookmark of the name around the editor's selection; a bookmark of that name moves
     * there.
     */
    public void addBookmark(DocumentEditor editor, String name) {
        XMLDocument doc = editor.getDocument();
        doc.beginUpdate(editor.getSelectionStart());
        try {
            Position2 start = doc.createPosition(editor.getSelectionStart());
            Position2 end = doc.createPosition(editor.getSelectionEnd());
            deleteBookmark(editor, name);
            String id = BookmarkUtils.createId(BookmarkUtils.getBookmarks(doc));
            // the end first, so that the start's offset stays
            insertMark(editor, doc, end.getOffset(), BookmarkAction.BOOKMARK_END_FRAGMENT, id, name);
            insertMark(editor, doc, start.getOffset(), BookmarkAction.BOOKMARK_START_FRAGMENT, id, name);
        } finally {
            doc.endUpdate();
        }
    }

    /**
     * Selects the bookmark of the name in the editor of the dialog's document.
     */
    public void goToBookmark(String name) {
        DocumentEditor editor = getEditor();
        Bookmark bookmark = new BookmarkTable(editor.getDocument()).get(name);
        if (bookmark != null) {
            editor.select(bookmark.getStart(), bookmark.getEnd());
        }
    }

    /**
     * Removes the bookmark of the name, its two marks, from the editor's document.
     */
    void deleteBookmark(DocumentEditor editor, String name) {
        XMLDocument doc = editor.getDocument();
        Bookmark bookmark = new BookmarkTable(doc).get(name);
        if (bookmark == null) {
            return;
        }
        Element start = doc.getElement(bookmark.getStart(), XML.Tag.ANNOTATION);
        Element end = doc.getElement(bookmark.getEnd() - 1, XML.Tag.ANNOTATION);
        doc.beginUpdate(editor.getSelectionStart());
        try {
            if (end != null && end != start) {
                doc.removeElement(end);
            }
            if (start != null) {
                doc.removeElement(start);
            }
        } finally {
            doc.endUpdate();
        }
    }

    /** Reads a bookmark mark, the fragment with its id and name, into the document at the offset. */
    private static void insertMark(DocumentEditor editor, XMLDocument doc, int offset, String fragment, String id,
            String name) {
        String xml = fragment.replace("%id%", escape(id)).replace("%name%", escape(name));
        try {
            new StyleAction.Inserter(editor).insert(doc, offset, xml.getBytes(StandardCharsets.UTF_8), 0, 0,
                    XML.Tag.BOOKMARK_TARGET, false, null, null, false, false, false, null, null);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot insert the bookmark " + name, e);
        }
    }

    /** The text as an XML attribute value. */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** Lists the names of the document's bookmarks, in the order of their places. */
    private void refreshList() {
        DefaultListModel names = (DefaultListModel) ((JList) getComponent("IDC_BOOKMARK_LIST")).getModel();
        names.clear();
        HashMap<String, Bookmark> bookmarks = BookmarkUtils.getBookmarks(getEditor().getDocument());
        for (Iterator<Bookmark> i = bookmarks.values().iterator(); i.hasNext();) {
            names.addElement(i.next().getName());
        }
    }
}
