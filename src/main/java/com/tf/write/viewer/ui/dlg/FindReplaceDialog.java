package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.ResourceLoader;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * The find and replace dialog: the Find tab looks for a text in the document, from the selection
 * on and then from the start; the Replace tab also replaces the text found, one at a time or all
 * at once. Letters are compared without regard to case. The texts searched for are kept in the
 * lists of the find boxes.
 */
@SuppressWarnings("serial")
public class FindReplaceDialog extends TemplateDialog implements ChangeListener {

    private static final String TEMPLATE = "com/tf/write/viewer/ui/dlg/template/DlgFindReplace.ui";

    /** The find boxes of the two tabs, by tab index. */
    private static final String[] FIND_IDS = {"IDC_CMB_FIND_WHAT", "IDC_CMB_FIND_WHAT2"};

    /**
     * The dialog for the window's document, on the tab of the index: 0 Find, 1 Replace.
     */
    public FindReplaceDialog(WriteWindow window, int tab) {
        super(window, false, TEMPLATE, ResourceLoader.getBundle());
        ((JComboBox) getComponent("IDC_CMB_FIND_WHAT")).setEditable(true);
        ((JComboBox) getComponent("IDC_CMB_FIND_WHAT2")).setEditable(true);
        ((JComboBox) getComponent("IDC_CMB_REPLACE_WITH")).setEditable(true);
        JTabbedPane tabs = (JTabbedPane) getComponent("IDC_TABS");
        tabs.setSelectedIndex(tab);
        tabs.addChangeListener(this);
        SwingUtilities.invokeLater(new SelectAllRunnable(this));
    }

    /**
     * Shows the dialog for the window's document on the tab of the index: 0 Find, 1 Replace.
     */
    public static void show(WriteWindow window, int tab) {
        new FindReplaceDialog(window, tab).setVisible(true);
    }

    /** The index of the tab shown: 0 Find, 1 Replace. */
    static int getActiveTab(FindReplaceDialog dialog) {
        return ((JTabbedPane) dialog.getComponent("IDC_TABS")).getSelectedIndex();
    }

    /**
     * The other tab was chosen: its find box takes the text of the one before, selected.
     */
    public void stateChanged(ChangeEvent e) {
        int tab = getActiveTab(this);
        setText(FIND_IDS[tab], getText(FIND_IDS[1 - tab]));
        SwingUtilities.invokeLater(new SelectAllRunnable(this));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String id = nameOf(e.getSource());
        if (id.equals("IDC_FIND_NEXT") || id.equals("IDC_FIND_NEXT2")) {
            if (!findNext()) {
                notFound();
            }
        } else if (id.equals("IDC_REPLACE")) {
            if (!replace()) {
                notFound();
            }
        } else if (id.equals("IDC_REPLACE_ALL")) {
            int count = replaceAll();
            JOptionPane.showMessageDialog(this, ResourceLoader.getString("IDMS_FIND_REPLACED").replace("@@COUNT@@",
                    String.valueOf(count)), ProductStrings.get("@@TFWRITE@@"), JOptionPane.INFORMATION_MESSAGE);
        }
        super.actionPerformed(e);
    }

    private void notFound() {
        JOptionPane.showMessageDialog(this, ResourceLoader.getString("IDMS_FIND_NOT_FOUND"),
                ProductStrings.get("@@TFWRITE@@"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Selects the next place of the find text after the selection, or the first one from the
     * start of the document.
     *
     * @return false when the document does not hold the text
     */
    boolean findNext() {
        DocumentEditor editor = getEditor();
        String what = getText(FIND_IDS[getActiveTab(this)]);
        if (editor == null || what.length() == 0) {
            return false;
        }
        remember(what);
        XMLDocument doc = editor.getDocument();
        String text = doc.getText(0, doc.getLength());
        int at = indexOf(text, what, editor.getSelectionEnd());
        if (at < 0) {
            at = indexOf(text, what, 0);
        }
        if (at < 0) {
            return false;
        }
        editor.select(at, at + what.length());
        return true;
    }

    /**
     * Replaces the selection when it is the find text, then selects the next place of the text.
     *
     * @return false when the document does not hold the text
     */
    boolean replace() {
        DocumentEditor editor = getEditor();
        String what = getText(FIND_IDS[1]);
        if (editor == null || what.length() == 0) {
            return false;
        }
        int start = editor.getSelectionStart();
        XMLDocument doc = editor.getDocument();
        if (editor.getSelectionEnd() - start == what.length()
                && doc.getText(start, what.length()).equalsIgnoreCase(what)) {
            String with = getText("IDC_CMB_REPLACE_WITH");
            doc.beginUpdate(start);
            try {
                replaceAt(doc, start, what.length(), with);
            } finally {
                doc.endUpdate();
            }
            editor.select(start + with.length(), start + with.length());
        }
        return findNext();
    }

    /**
     * Replaces every place of the find text in the document, in one change.
     *
     * @return how many places were replaced
     */
    int replaceAll() {
        DocumentEditor editor = getEditor();
        String what = getText(FIND_IDS[1]);
        if (editor == null || what.length() == 0) {
            return 0;
        }
        remember(what);
        String with = getText("IDC_CMB_REPLACE_WITH");
        XMLDocument doc = editor.getDocument();
        String text = doc.getText(0, doc.getLength());
        List<Integer> places = new ArrayList<Integer>();
        for (int at = indexOf(text, what, 0); at >= 0; at = indexOf(text, what, at + what.length())) {
            places.add(Integer.valueOf(at));
        }
        if (places.isEmpty()) {
            return 0;
        }
        doc.beginUpdate(editor.getSelectionStart());
        try {
            // from the last place back, so the places before keep their offsets
            for (int i = places.size() - 1; i >= 0; i--) {
                replaceAt(doc, places.get(i).intValue(), what.length(), with);
            }
        } finally {
            doc.endUpdate();
        }
        return places.size();
    }

    /**
     * Replaces the text at the offset; the new text takes the formatting of the first character
     * it replaces.
     */
    private static void replaceAt(XMLDocument doc, int offset, int length, String with) {
        AttributeSet2 format = doc.getCharacterElement(offset).getAttributes().copy();
        doc.delete(offset, length);
        if (with.length() > 0) {
            doc.insertText(offset, with, format);
        }
    }

    /** The first place of what in text from the offset on, letters compared without case; -1 for none. */
    private static int indexOf(String text, String what, int from) {
        for (int at = Math.max(0, from); at + what.length() <= text.length(); at++) {
            if (text.regionMatches(true, at, what, 0, what.length())) {
                return at;
            }
        }
        return -1;
    }

    /** Puts the text searched for first in the lists of both find boxes. */
    private void remember(String what) {
        for (int i = 0; i < FIND_IDS.length; i++) {
            JComboBox box = (JComboBox) getComponent(FIND_IDS[i]);
            String typed = getText(FIND_IDS[i]);
            box.removeItem(what);
            box.insertItemAt(what, 0);
            setText(FIND_IDS[i], typed);
        }
    }

    /** The text in the box of the id. */
    private String getText(String id) {
        return ((JTextComponent) ((JComboBox) getComponent(id)).getEditor().getEditorComponent()).getText();
    }

    private void setText(String id, String text) {
        ((JTextComponent) ((JComboBox) getComponent(id)).getEditor().getEditorComponent()).setText(text);
    }
}
