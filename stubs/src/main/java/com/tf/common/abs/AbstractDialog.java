/* Replacement of the outside library class com.tf.common.abs.AbstractDialog: a dialog built from a template. */
package com.tf.common.abs;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A dialog whose controls are described by a template, an XML resource such as:
 *
 * <pre>
 * &lt;dialog title="IDS_TITLE"&gt;
 *   &lt;control id="IDC_PANE" class="com.example.SomePane"/&gt;
 *   &lt;control id="IDC_OPTION" class="javax.swing.JCheckBox" text="IDS_OPTION"/&gt;
 *   &lt;panel layout="x" align="right"&gt;
 *     &lt;control id="IDC_OK" class="javax.swing.JButton" text="IDS_OK"/&gt;
 *   &lt;/panel&gt;
 * &lt;/dialog&gt;
 * </pre>
 *
 * The dialog and each panel lay their children out top to bottom (layout="y", the default) or
 * in a row (layout="x", with align "left", "center" or "right"). A control is an instance of its
 * class, made with the class's no-argument constructor through the resource class loader; its
 * text, when given, is a key looked up in the resource bundle. Each control with an id is found
 * again with {@link #getControl(String)}.
 */
@SuppressWarnings("serial")
public class AbstractDialog extends JDialog {

    private ClassLoader resourceClassLoader = AbstractDialog.class.getClassLoader();
    private ResourceBundle resources;
    private final Map<String, Component> controls = new HashMap<String, Component>();

    public AbstractDialog(JFrame owner, boolean modal) {
        super(owner, modal);
    }

    /** Sets the class loader that finds the template and the control classes. */
    public void setResourceClassLoader(ClassLoader loader) {
        this.resourceClassLoader = loader;
    }

    /**
     * Reads the template at the class path location and builds the dialog's controls from it.
     * The bundle gives the texts of the dialog.
     */
    public void loadTemplate(String path, ResourceBundle bundle) {
        this.resources = bundle;
        InputStream in = resourceClassLoader.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("No dialog template " + path);
        }
        try (InputStream template = in) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(template).getDocumentElement();
            if (root.hasAttribute("title")) {
                setTitle(getResourceString(root.getAttribute("title")));
            }
            JPanel content = new JPanel();
            content.setBorder(new EmptyBorder(8, 8, 8, 8));
            fill(content, root);
            setContentPane(content);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read dialog template " + path, e);
        }
    }

    /** Returns the control with the given template id, or null. */
    public Component getControl(String id) {
        return controls.get(id);
    }

    /** Returns the text for the key from the dialog's bundle, or the key itself when there is none. */
    public String getResourceString(String key) {
        if (resources != null && resources.containsKey(key)) {
            return resources.getString(key);
        }
        return key;
    }

    /** Lays out the panel as the element says and adds the element's children to it. */
    private void fill(Container panel, Element element) throws Exception {
        boolean row = "x".equals(element.getAttribute("layout"));
        if (row) {
            String align = element.getAttribute("align");
            panel.setLayout(new FlowLayout("right".equals(align) ? FlowLayout.RIGHT
                    : "center".equals(align) ? FlowLayout.CENTER : FlowLayout.LEFT));
        } else {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            Component component;
            if (child.getTagName().equals("panel")) {
                JPanel inner = new JPanel();
                fill(inner, child);
                component = inner;
            } else if (child.getTagName().equals("control")) {
                component = createControl(child);
            } else {
                continue;
            }
            if (!row && component instanceof JComponent) {
                ((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
            }
            panel.add(component);
        }
    }

    private Component createControl(Element element) throws Exception {
        Class<?> type = Class.forName(element.getAttribute("class"), true, resourceClassLoader);
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Component control = (Component) constructor.newInstance();
        if (element.hasAttribute("text")) {
            Method setText = type.getMethod("setText", String.class);
            setText.invoke(control, getResourceString(element.getAttribute("text")));
        }
        if (element.hasAttribute("id")) {
            String id = element.getAttribute("id");
            control.setName(id);
            controls.put(id, control);
        }
        return control;
    }
}
