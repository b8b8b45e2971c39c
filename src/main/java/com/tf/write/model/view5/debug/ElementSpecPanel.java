/*
 * Shows, in a read-only two-column table, each attribute name and value of the character run at a
 * DocumentEditor's caret. setEditor starts a half-second Swing timer that polls the caret and
 * rebuilds the table only when the run under it is a different element from the one last shown.
 * The keys list holds the attribute names in row order, so a selected row maps back to its
 * attribute. Edit and Delete both write new attributes to the run, then clear the shown run so the
 * table is rebuilt at once.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

/**
 * The attributes of the run at an editor's caret, each with its value, read again as the caret
 * moves. The popup menu edits a value (as text) or removes an attribute of the run.
 */
public class ElementSpecPanel extends JPanel {

    final JTable table = new JTable();

    final JPopupMenu popupMenu = new JPopupMenu();

    final JMenuItem editItem = new JMenuItem("Edit");

    final JMenuItem deleteItem = new JMenuItem("Delete");

    private final ArrayList<Object> keys = new ArrayList<Object>();

    private DocumentEditor editor;

    private Element shown;

    /**
     * Runs update on the event thread every 500 ms; removeNotify stops it so a panel taken out of
     * its container stops polling.
     */
    private final Timer timer = new Timer(500, e -> update());

    public ElementSpecPanel() {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        popupMenu.add(editItem);
        popupMenu.add(deleteItem);
        editItem.addActionListener(e -> editSelected());
        deleteItem.addActionListener(e -> deleteSelected());
        table.addMouseListener(new PopupMouseAdapter(this));
        addMouseListener(new PopupMouseAdapter(this));
    }

    public void setEditor(DocumentEditor editor) {
        this.editor = editor;
        // Clearing shown forces a rebuild even if the new editor's caret lands on the element
        // already shown.
        shown = null;
        update();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    private XMLDocument getDocument() {
        return editor != null ? (XMLDocument) editor.getDocument() : null;
    }

    private void update() {
        XMLDocument doc = getDocument();
        if (doc == null) {
            return;
        }
        // The caret is clamped to the document length so that a position past the end still finds
        // a run.
        Element run = doc.getCharacterElement(Math.min(editor.getCaretPosition(), doc.getLength()));
        // The runs are compared by identity, so new attributes on the same run only appear after
        // shown has been cleared.
        if (run == shown) {
            return;
        }
        shown = run;
        keys.clear();
        // The overridden isCellEditable stops in-place editing; changes go only through the
        // popup's Edit and Delete.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"name", "value"}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        AttributeSet2 a = run.getAttributes();
        for (Enumeration e = a.getAttributeNames(); e.hasMoreElements();) {
            Object key = e.nextElement();
            keys.add(key);
            model.addRow(new Object[] {key, a.getAttribute(key)});
        }
        table.setModel(model);
    }

    private void editSelected() {
        int row = table.getSelectedRow();
        if (row < 0 || shown == null) {
            return;
        }
        Object key = keys.get(row);
        Object old = shown.getAttributes().getAttribute(key);
        // showInputDialog returns null on cancel, and then nothing is written.
        String value = JOptionPane.showInputDialog(this, key.toString(), old != null ? old.toString() : "");
        if (value != null) {
            AttributeSetWrapper a = new AttributeSetWrapper();
            a.addAttribute(key, value);
            // Only the selected key is set, with the typed String as its value whatever its old
            // type, passing false unlike the full rewrite in deleteSelected.
            getDocument().setElementAttributes(shown, a, false);
            shown = null;
            update();
        }
    }

    private void deleteSelected() {
        int row = table.getSelectedRow();
        if (row < 0 || shown == null) {
            return;
        }
        AttributeSetWrapper a = new AttributeSetWrapper(shown.getAttributes().copy());
        a.removeAttribute(keys.get(row));
        // Writes back a copy of all the run's attributes without the selected key, passing true so
        // the copy stands for the run's whole set.
        getDocument().setElementAttributes(shown, a, true);
        shown = null;
        update();
    }
}
