package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.AttributeName;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Length;
import com.tf.write.model.Properties;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.TableInsertAction;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the rows, columns and style of a new table and inserts it at the caret.
 */
public final class TableDialog {

    /** The most columns a table may have. */
    private static final int MAX_COLUMNS = 63;

    /** The most rows the dialog offers. */
    private static final int MAX_ROWS = 32767;

    private TableDialog() {
    }

    /**
     * Shows the dialog for the window's document; style is the sheet key of the table style
     * preselected, or null for none. OK inserts the table.
     */
    public static void show(WriteWindow window, String style) {
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        if (editor == null) {
            return;
        }
        JSpinner rows = new JSpinner(new SpinnerNumberModel(2, 1, MAX_ROWS, 1));
        JSpinner columns = new JSpinner(new SpinnerNumberModel(2, 1, MAX_COLUMNS, 1));
        Vector<String> keys = getTableStyles((XMLDocument) editor.getXmlDocument());
        // the box lists the styles by name, after "none"
        Vector<String> styles = new Vector<String>();
        for (String key : keys) {
            styles.add(editor.getXmlDocument().getStyleSheet().getStyle(key).getName());
        }
        String none = ResourceLoader.getString("IDS_NONE");
        styles.add(0, none);
        JComboBox styleBox = new JComboBox(styles);
        styleBox.setSelectedIndex(keys.indexOf(style) + 1);

        JPanel panel = new JPanel(new GridLayout(3, 2, 6, 6));
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_TABLE_ROWS")));
        panel.add(rows);
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_TABLE_COLUMNS")));
        panel.add(columns);
        panel.add(new JLabel(ResourceLoader.getString("IDS_DLG_TABLE_STYLE")));
        panel.add(styleBox);

        int answer = JOptionPane.showConfirmDialog(window instanceof Component ? (Component) window : null, panel,
                ProductStrings.get(ResourceLoader.getString("IDS_DLG_TABLE_TITLE")), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        int chosen = styleBox.getSelectedIndex();
        insert(editor, ((Number) rows.getValue()).intValue(), ((Number) columns.getValue()).intValue(),
                chosen <= 0 ? null : keys.get(chosen - 1));
    }

    /**
     * Inserts an empty table of rows by columns, spread over the width of the text column, at the
     * caret, through the editor's "InsertTable" action.
     */
    public static void insert(DocumentEditor editor, int rows, int columns, String style) {
        int offset = editor.getStartOffset();
        int width = editor.getLayoutView().getColumnWidth(offset);
        ActionMap2 actions = editor.getEditorActions();
        Action action = actions.getAction("InsertTable");
        ((TableInsertAction) action).setOffset(offset);
        ((TableInsertAction) action).setParameters(editor, rows, columns, 0, new Length(width), (String[][]) null,
                style, false);
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "TableInsertAction"));
    }

    /**
     * The keys of the table styles of the document.
     */
    private static Vector<String> getTableStyles(XMLDocument document) {
        Vector<String> names = new Vector<String>();
        if (document == null) {
            return names;
        }
        StyleSheet sheet = document.getStyleSheet();
        for (Enumeration<?> keys = sheet.getPropertyNames(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Properties style = sheet.getStyle(String.valueOf(key));
            if (style != null && "table".equals(style.getAttribute(AttributeName.wType))) {
                names.add(String.valueOf(key));
            }
        }
        return names;
    }
}
