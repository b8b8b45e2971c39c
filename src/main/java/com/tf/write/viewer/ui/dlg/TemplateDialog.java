package com.tf.write.viewer.ui.dlg;

import com.tf.write.ViewModel;
import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A dialog of a window whose controls are described by a template, an XML class path resource:
 *
 * <pre>
 * &lt;dialog title="IDS_TITLE"&gt;
 *   &lt;tabs id="IDC_TABS"&gt;
 *     &lt;tab title="IDS_TAB"&gt; ...controls and panels... &lt;/tab&gt;
 *   &lt;/tabs&gt;
 *   &lt;panel id="IDC_GROUP" layout="x" title="IDS_GROUP"&gt;
 *     &lt;control id="IDC_OPTION" class="javax.swing.JRadioButton" text="IDS_OPTION"/&gt;
 *   &lt;/panel&gt;
 *   &lt;control id="IDC_LIST" class="javax.swing.JList" width="200" height="120"/&gt;
 *   &lt;panel layout="x" align="right"&gt;
 *     &lt;control id="IDC_OK" class="javax.swing.JButton" text="IDS_OK"/&gt;
 *     &lt;control id="IDC_CANCEL" class="javax.swing.JButton" text="IDS_CANCEL"/&gt;
 *   &lt;/panel&gt;
 * &lt;/dialog&gt;
 * </pre>
 *
 * The dialog, each tab and each panel lay their children out top to bottom (layout="y", the
 * default) or in a row (layout="x", align "left", "center" or "right"); a panel with a title gets
 * a titled border. A control is an instance of its class made with its no-argument constructor;
 * texts and titles are keys of the resource bundle. A list gets a {@link DefaultListModel} and a
 * scroll pane. Each element with an id is found again with {@link #getComponent(String)}; its
 * component name is its id.
 * <p>
 * IDC_OK calls {@link #apply()} and IDC_CANCEL {@link #finish()}. The other buttons report to
 * {@link #actionPerformed(ActionEvent)}, the check boxes and radio buttons to
 * {@link #itemStateChanged(ItemEvent)} and the lists to the key listener methods of the dialog.
 */
@SuppressWarnings("serial")
public class TemplateDialog extends JDialog implements ActionListener, ItemListener, KeyListener {

    /** Set by the last dialog built: true when it could be set up and may be shown. */
    protected static boolean ready;

    private final Map<String, Component> components = new HashMap<String, Component>();

    private final DialogContext context;

    private ResourceBundle bundle;

    /**
     * A dialog of the window, built from the template at uiPath with the texts of the bundle.
     */
    public TemplateDialog(WriteWindow window, boolean modal, String uiPath, ResourceBundle bundle) {
        super(ownerOf(window), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.context = new DialogContext(window);
        build(uiPath, bundle);
    }

    /**
     * A dialog opened from another dialog; it works on the window of that dialog.
     */
    public TemplateDialog(Dialog owner, boolean modal, String uiPath, ResourceBundle bundle) {
        super(owner, modal);
        this.context = new DialogContext(findWindow(owner));
        build(uiPath, bundle);
    }

    /** The top-level window of a write window. */
    static Window ownerOf(WriteWindow window) {
        if (window instanceof Window) {
            return (Window) window;
        }
        return window instanceof Component ? SwingUtilities.getWindowAncestor((Component) window) : null;
    }

    private static WriteWindow findWindow(Window owner) {
        for (Window w = owner; w != null; w = w.getOwner()) {
            if (w instanceof TemplateDialog) {
                return ((TemplateDialog) w).getContext().getWriteWindow();
            }
            if (w instanceof WriteWindow) {
                return (WriteWindow) w;
            }
        }
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof WriteWindow && frame.isActive()) {
                return (WriteWindow) frame;
            }
        }
        return null;
    }

    /**
     * The window this dialog works for.
     */
    public DialogContext getContext() {
        return context;
    }

    /**
     * The editor of the window's current document, or null.
     */
    public DocumentEditor getEditor() {
        ViewModel controller = context.getWindow();
        return controller == null || controller.getActivePane() == null ? null
                : controller.getActivePane().getEditor();
    }

    /**
     * Carries out the dialog; the subclasses do their work and then call {@link #finish()}.
     */
    public void apply() {
        finish();
    }

    /**
     * Closes the dialog.
     */
    public void finish() {
        setVisible(false);
        dispose();
    }

    /** The component of the template with the id, or null. */
    public Component getComponent(String id) {
        return components.get(id);
    }

    /** The id (component name) of a component of the template, or an empty string. */
    public String nameOf(Object source) {
        if (source instanceof Component && ((Component) source).getName() != null) {
            return ((Component) source).getName();
        }
        return "";
    }

    /** True when the check box or radio button of the id is selected. */
    public boolean isChecked(String id) {
        Component c = getComponent(id);
        return c instanceof AbstractButton && ((AbstractButton) c).isSelected();
    }

    /** The selected index of the list or combo box of the id, or -1. */
    public int selectedIndexOf(String id) {
        Component c = getComponent(id);
        if (c instanceof JList) {
            return ((JList) c).getSelectedIndex();
        }
        if (c instanceof JComboBox) {
            return ((JComboBox) c).getSelectedIndex();
        }
        return -1;
    }

    /** Selects the item of the list and scrolls it into view. */
    public void selectItem(JList list, int index) {
        if (index >= 0 && index < list.getModel().getSize()) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    /** Enables or disables the component of the id. */
    public void setEnabledById(String id, boolean enabled) {
        Component c = getComponent(id);
        if (c != null) {
            c.setEnabled(enabled);
        }
    }

    /**
     * True for the keys that move the selection of a list (arrows, Home, End, Page Up, Page Down).
     */
    public boolean isKeyAccepted(int keyCode) {
        switch (keyCode) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
                return true;
            default:
                return false;
        }
    }

    /** A button of the template other than OK and Cancel was pressed. */
    public void actionPerformed(ActionEvent e) {
    }

    /** A check box or radio button of the template changed. */
    public void itemStateChanged(ItemEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    // ---------------------------------------------------------------- template

    private void build(String uiPath, ResourceBundle resources) {
        this.bundle = resources;
        InputStream in = TemplateDialog.class.getClassLoader().getResourceAsStream(uiPath);
        if (in == null) {
            throw new IllegalArgumentException("No dialog template " + uiPath);
        }
        try (InputStream template = in) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(template)
                    .getDocumentElement();
            if (root.hasAttribute("title")) {
                setTitle(text(root.getAttribute("title")));
            }
            JPanel content = new JPanel();
            content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            fill(content, root);
            setContentPane(content);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read dialog template " + uiPath, e);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    private String text(String key) {
        try {
            return bundle == null ? key : bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    private void fill(Container panel, Element element) throws Exception {
        if ("x".equals(element.getAttribute("layout"))) {
            String align = element.getAttribute("align");
            panel.setLayout(new FlowLayout("right".equals(align) ? FlowLayout.RIGHT
                    : "center".equals(align) ? FlowLayout.CENTER : FlowLayout.LEFT));
        } else {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Component c = create((Element) node);
                if (c instanceof JComponent) {
                    ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
                }
                panel.add(c);
            }
        }
    }

    private Component create(Element element) throws Exception {
        String tag = element.getTagName();
        Component component;
        Component shown;
        if (tag.equals("tabs")) {
            JTabbedPane tabs = new JTabbedPane();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && ((Element) node).getTagName().equals("tab")) {
                    Element tab = (Element) node;
                    JPanel page = new JPanel();
                    fill(page, tab);
                    tabs.addTab(text(tab.getAttribute("title")), page);
                    register(tab, page);
                }
            }
            component = shown = tabs;
        } else if (tag.equals("panel")) {
            JPanel panel = new JPanel();
            fill(panel, element);
            if (element.hasAttribute("title")) {
                panel.setBorder(BorderFactory.createTitledBorder(text(element.getAttribute("title"))));
            }
            component = shown = panel;
        } else if (tag.equals("control")) {
            component = (Component) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
            shown = component;
            if (element.hasAttribute("text")) {
                component.getClass().getMethod("setText", String.class).invoke(component,
                        text(element.getAttribute("text")));
            }
            listen(element.getAttribute("id"), component);
            if (component instanceof JList) {
                JList list = (JList) component;
                list.setModel(new DefaultListModel());
                list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                shown = new JScrollPane(list);
            }
        } else {
            throw new IllegalArgumentException("Unknown template element " + tag);
        }
        if (element.hasAttribute("width") && element.hasAttribute("height")) {
            Dimension size = new Dimension(Integer.parseInt(element.getAttribute("width")),
                    Integer.parseInt(element.getAttribute("height")));
            shown.setPreferredSize(size);
            shown.setMaximumSize(size);
        }
        register(element, component);
        return shown;
    }

    private void register(Element element, Component component) {
        if (element.hasAttribute("id")) {
            String id = element.getAttribute("id");
            component.setName(id);
            components.put(id, component);
        }
    }

    private void listen(String id, Component component) {
        if (component instanceof JButton) {
            if ("IDC_OK".equals(id)) {
                ((JButton) component).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        apply();
                    }
                });
                getRootPane().setDefaultButton((JButton) component);
            } else if ("IDC_CANCEL".equals(id)) {
                ((JButton) component).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        finish();
                    }
                });
            } else {
                ((JButton) component).addActionListener(this);
            }
        } else if (component instanceof AbstractButton) {
            ((AbstractButton) component).addItemListener(this);
        } else if (component instanceof JList) {
            component.addKeyListener(this);
        }
    }

    /**
     * The window a template dialog works for.
     */
    public static class DialogContext {

        private final WriteWindow window;

        DialogContext(WriteWindow window) {
            this.window = window;
        }

        public WriteWindow getWriteWindow() {
            return window;
        }

        /** The controller of the window, whose active pane is the current document. */
        public ViewModel getWindow() {
            return window == null ? null : window.getController();
        }
    }
}
