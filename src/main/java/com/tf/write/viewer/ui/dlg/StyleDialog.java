package com.tf.write.viewer.ui.dlg;

import com.tf.write.WriteWindow;
import com.tf.write.model.AttributeName;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.XML;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The style dialog: the name of a paragraph style and the style that follows it, the one a
 * paragraph started after a paragraph of this style takes (w:next). The follow list holds the
 * paragraph styles of the document by name; the style's own entry shows the name being typed.
 */
@SuppressWarnings("serial")
public class StyleDialog extends TemplateDialog {

    private static final String TEMPLATE = "com/tf/write/viewer/ui/dlg/template/DlgStyle.ui";

    private final Properties style;

    /** The keys of the other styles of the follow list, by the names it shows them under. */
    private final Map<String, String> keysByName = new HashMap<String, String>();

    /** The name the style's own entry of the follow list shows; null until the name is edited. */
    private String listedName;

    /**
     * The dialog for a paragraph style of the window's document.
     */
    public StyleDialog(WriteWindow window, Properties style) {
        super(window, true, TEMPLATE, ResourceLoader.getBundle());
        this.style = style;
        ready = style != null && initialize();
    }

    /**
     * Shows the dialog for a paragraph style of the window's document.
     */
    public static void show(WriteWindow window, Properties style) {
        StyleDialog dialog = new StyleDialog(window, style);
        if (ready) {
            dialog.setVisible(true);
        }
    }

    private boolean initialize() {
        DocumentEditor editor = getEditor();
        if (editor == null) {
            return false;
        }
        StyleSheet sheet = editor.getDocument().getStyleSheet();
        JComboBox follow = (JComboBox) getComponent("IDC_FOLLOW");
        String ownName = ModelUtil.getStyleName(style);
        boolean listed = false;
        for (Enumeration<?> keys = sheet.getPropertyNames(); keys.hasMoreElements();) {
            String key = String.valueOf(keys.nextElement());
            Properties other = sheet.getStyle(key);
            if (other == null || !"paragraph".equals(other.getAttribute(AttributeName.wType))) {
                continue;
            }
            if (other == style) {
                follow.addItem(ownName);
                listed = true;
            } else {
                keysByName.put(ModelUtil.getStyleName(other), key);
                follow.addItem(ModelUtil.getStyleName(other));
            }
        }
        if (!listed) {
            follow.addItem(ownName);
        }
        Object next = style.getAttribute(XML.Tag.NEXT);
        Properties nextStyle = next != null ? sheet.getStyle(next.toString()) : null;
        selectById("IDC_FOLLOW", nextStyle != null && nextStyle != style ? ModelUtil.getStyleName(nextStyle) : ownName);
        JTextField name = (JTextField) getComponent("IDC_NAME");
        name.setText(ownName);
        name.getDocument().addDocumentListener(new FollowNameListener(this));
        return true;
    }

    /**
     * Gives the style the name typed and the style chosen to follow it; an empty name is refused.
     */
    @Override
    public void apply() {
        String name = getTextById("IDC_NAME").trim();
        if (name.length() == 0) {
            getComponent("IDC_NAME").requestFocus();
            return;
        }
        Object chosen = ((JComboBox) getComponent("IDC_FOLLOW")).getSelectedItem();
        String ownEntry = listedName != null ? listedName : ModelUtil.getStyleName(style);
        String next = chosen == null || chosen.equals(ownEntry) ? style.getName() : keysByName.get(chosen);
        style.setAttribute(XML.Tag.NAME, name, true);
        if (next != null) {
            style.setAttribute(XML.Tag.NEXT, next, true);
        }
        finish();
    }

    /** The text of the text field of the id; an empty string for another component. */
    public String getTextById(String id) {
        Component c = getComponent(id);
        return c instanceof JTextComponent ? ((JTextComponent) c).getText() : "";
    }

    /** Selects the item of the combo box of the id. */
    public void selectById(String id, String item) {
        Component c = getComponent(id);
        if (c instanceof JComboBox) {
            ((JComboBox) c).setSelectedItem(item);
        }
    }

    /** The name the style's own entry of the follow list shows, or null before the name is edited. */
    static String getListedName(StyleDialog dialog) {
        return dialog.listedName;
    }

    static void setListedName(StyleDialog dialog, String name) {
        dialog.listedName = name;
    }

    /** The style the dialog is for. */
    static Properties getStyle(StyleDialog dialog) {
        return dialog.style;
    }
}
