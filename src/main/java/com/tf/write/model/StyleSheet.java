package com.tf.write.model;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.tf.write.DocumentController;

/**
 * The styles of a document under their keys (style ids, "\LISTDEF\n" list definitions and the
 * like), and the operations that make new attribute sets from old ones: a set handed out here is
 * never changed afterwards, each change returns a new set.
 */
public class StyleSheet implements Serializable {

    private static StyleSheet instance;

    private static StyleSheet template;

    private final Map<String, Properties> styles = new LinkedHashMap<String, Properties>();

    private boolean notificationEnabled = true;

    private boolean notificationForced;

    private boolean changed;

    private String currentStyle;

    private final java.util.List<javax.swing.event.ChangeListener> listeners =
            new java.util.ArrayList<javax.swing.event.ChangeListener>();

    /**
     * A sheet with no styles, used for font and colour lookups outside a document.
     */
    public static synchronized StyleSheet getInstance() {
        if (instance == null) {
            instance = new StyleSheet2();
        }
        return instance;
    }

    // ---------------------------------------------------------------- styles

    public Properties getStyle(String key) {
        return key == null ? null : styles.get(key);
    }

    public Properties getProperties(String key) {
        return getStyle(key);
    }

    public Properties findProperties(String key) {
        return getStyle(key);
    }

    /**
     * Adds a style under the key, replacing one of that key; a null key makes a style that is not
     * kept in the sheet.
     */
    public Properties addStyle(String key, Properties parent) {
        Properties style = new NamedStyle(this, key, parent);
        if (key != null) {
            styles.put(key, style);
            if (isChangeNotificationEnabled()) {
                javax.swing.event.ChangeEvent e = new javax.swing.event.ChangeEvent(this);
                for (javax.swing.event.ChangeListener l : listeners) {
                    l.stateChanged(e);
                }
            }
        }
        return style;
    }

    /**
     * Listens for styles added to the sheet.
     */
    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        listeners.add(listener);
    }

    public Properties addProperties(String key, Properties parent) {
        return addStyle(key, parent);
    }

    public Enumeration getPropertyNames() {
        return Collections.enumeration(new java.util.ArrayList<String>(styles.keySet()));
    }

    /**
     * Finds a style by its displayed name (w:name) rather than by its key; the case of the name
     * does not count ("Heading 1" is the style named "heading 1").
     */
    public Properties getStyleByName(String name) {
        for (Properties style : styles.values()) {
            if (name.equalsIgnoreCase(style.getName())) {
                return style;
            }
        }
        return getStyle(name);
    }

    /**
     * The built-in heading style of the given level, "heading 1" to "heading 9". One the document
     * does not define is added from the template a new document starts from, based on the
     * document's style of the template's base style name.
     */
    public Properties getBuiltinStyle(int level) {
        Properties style = getStyleByName("heading " + level);
        Properties builtin = style == null && this != getTemplate()
                ? getTemplate().getBuiltinStyle(level) : null;
        if (builtin != null) {
            AttributeSetWrapper a = new AttributeSetWrapper(builtin);
            a.setResolveParent(getStyleByName(((Properties) builtin.getResolveParent()).getName()));
            style = addStyle(builtin.getStyleId(), null);
            style.setResolvedAttributes(a);
        }
        return style;
    }

    /**
     * The styles of the template new documents start from, read when first asked for.
     */
    private static synchronized StyleSheet getTemplate() {
        if (template == null) {
            Document blank = new Document(new DocumentStyles());
            try (InputStream in = StyleSheet.class.getResourceAsStream(DocumentController.BLANK_DOCUMENT)) {
                XMLReader.read(in, blank);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            template = blank.getStyleSheet();
        }
        return template;
    }

    /**
     * The style that holds the document's default run and paragraph properties.
     */
    public Properties getDefaultProperties() {
        return getStyle("default");
    }

    /**
     * The paragraph style the editor's style box shows as chosen.
     */
    public void setCurrentStyle(String name) {
        currentStyle = name;
    }

    // ---------------------------------------------------------------- attribute sets

    public AttributeSet2 getEmptySet() {
        return AttributeSetWrapper.EMPTY;
    }

    public AttributeSet2 addAttribute(AttributeSet2 old, Object name, Object value) {
        return changedCopy(old, set -> set.addAttribute(name, value));
    }

    public AttributeSet2 addAttributes(AttributeSet2 old, AttributeSet2 attributes) {
        return changedCopy(old, set -> set.addAttributes(attributes));
    }

    public AttributeSet2 addAttributesFrom(AttributeSet2 old, Enumeration names) {
        return changedCopy(old, set -> {
            while (names.hasMoreElements()) {
                Object name = names.nextElement();
                set.addAttribute(name, old.getAttribute(name));
            }
        });
    }

    public AttributeSet2 removeAttribute(AttributeSet2 old, Object name) {
        return changedCopy(old, set -> set.removeAttribute(name));
    }

    public AttributeSet2 removeAttributes(AttributeSet2 old, AttributeSet2 attributes) {
        return changedCopy(old, set -> set.removeAttributes(attributes));
    }

    /**
     * A copy of the set with a change made to it; the set itself stays as it is.
     */
    private static AttributeSet2 changedCopy(AttributeSet2 old, Consumer<AttributeSetWrapper> change) {
        AttributeSetWrapper set = new AttributeSetWrapper(old);
        change.accept(set);
        return set;
    }

    // ---------------------------------------------------------------- fonts

    /**
     * The font of a run for the given script (0 Latin, 1 East Asian, 2 high ANSI, 3 complex
     * script), from the font name of that script, the size in half points, bold and italic.
     */
    public Font getFont(AttributeSet2 attributes, byte script) {
        return getNamedFont(attributes, ModelUtil.getFontName(attributes, script), true);
    }

    /**
     * The font of the other script family: East Asian text gets the Latin font and the rest the
     * East Asian one.
     */
    public Font getAlternateFont(AttributeSet2 attributes, byte script) {
        return getFont(attributes, (byte) (script == 1 ? 0 : 1));
    }

    public Font getNamedFont(AttributeSet2 attributes, String name, boolean forward) {
        int style = (ModelUtil.isBold(attributes) ? Font.BOLD : 0)
                | (ModelUtil.isItalic(attributes) ? Font.ITALIC : 0);
        int size = Math.max(1, ModelUtil.getFontSize(attributes) / 2);
        return com.tf.common.font.FontFactory.createFont(name, style, size);
    }

    public Color getColor(AttributeSet2 attributes) {
        return ModelUtil.getForeground(attributes);
    }

    // ---------------------------------------------------------------- notification

    public boolean isChangeNotificationEnabled() {
        return notificationEnabled;
    }

    public void setChangeNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public static boolean isNotificationForced(StyleSheet sheet) {
        return sheet.notificationForced;
    }

    public static boolean isNotifying(StyleSheet sheet) {
        return sheet.notificationEnabled || sheet.notificationForced;
    }

    /**
     * Whether the sheet belongs to a document being edited, rather than one being read.
     */
    public boolean isEditing() {
        return notificationEnabled;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    // ---------------------------------------------------------------- serialization

    /**
     * Writes the serializable attributes of a set as name and value pairs.
     */
    public static void writeAttributeSet(ObjectOutputStream out, AttributeSet2 attributes)
            throws IOException {
        java.util.ArrayList<Object> pairs = new java.util.ArrayList<Object>();
        for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements();) {
            Object name = e.nextElement();
            Object value = attributes.getAttribute(name);
            if (name instanceof Serializable && value instanceof Serializable) {
                pairs.add(name);
                pairs.add(value);
            }
        }
        out.writeInt(pairs.size() / 2);
        for (Object o : pairs) {
            out.writeObject(o);
        }
    }

    public static void readAttributeSet(ObjectInputStream in, NamedStyle style)
            throws ClassNotFoundException, IOException {
        int n = in.readInt();
        AttributeSetWrapper set = new AttributeSetWrapper();
        for (int i = 0; i < n; i++) {
            Object name = in.readObject();
            set.addAttribute(name, in.readObject());
        }
        style.setResolvedAttributes(set);
    }
}
