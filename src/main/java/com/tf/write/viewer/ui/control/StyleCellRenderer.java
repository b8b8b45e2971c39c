/*
 * Renders style names for a list. One label serves every cell: it takes the list's normal or
 * selected colours, and a name with an icon for the style's type. The type comes from looking the
 * name up in the style sheet of the document currently shown in the editor's view. A name the
 * sheet does not define is shown with the paragraph icon.
 */
package com.tf.write.viewer.ui.control;

import com.tf.common.swing.ResourceIcon;
import com.tf.write.WriteWindow;
import com.tf.write.model.AttributeName;
import com.tf.write.model.Properties;
import com.tf.write.model.XMLDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class StyleCellRenderer extends JLabel implements ListCellRenderer, Serializable {
   
    
    /**
     * The four type icons are static, loaded once for the class from resources next to it and
     * shared by every renderer.
     */
    private static final ResourceIcon paragraphIcon;

    private static final ResourceIcon characterIcon;
    
    private static final ResourceIcon listIcon;
    private static final ResourceIcon tableIcon;
    
    static {
        // initalize the icons
        paragraphIcon = (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/paragraph.gif", StyleCellRenderer.class);
        characterIcon = (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/character.gif", StyleCellRenderer.class);
        listIcon = (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/list.gif", StyleCellRenderer.class);
        tableIcon = (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/table.gif", StyleCellRenderer.class);
    }
    public static final int PREFERRED_WIDTH = 120;
    public static final int PADDING = 5;
    public static final int PREFERRED_HEIGHT = 20;
    /**
     * Every cell reports the same 120 by 20 size, whatever the length of its text.
     */
    private static final Dimension preferredSize = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
    
    /** Set a border that has nothing in it. */
    protected static Border cellBorder = new EmptyBorder(1, 1, 1, 1);
    private WriteWindow editor;
    
    
    /**
     * The editor may be null; getListCellRendererComponent then only sets the colours.
     */
    public StyleCellRenderer(WriteWindow editor) {
        super();
        setOpaque(true);
        setBorder(cellBorder);
        this.editor = editor;
     }
 
    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Colours are set on every call, before any null checks, so they always follow the current
        // cell's selection state.
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        
        // Each step of the chain to the document is checked for null. The icon and text change
        // only when all of them and the value are non-null.
        if (editor != null) {
            if (editor.getEditorPanel() != null) {
                if (editor.getEditorPanel().getView() != null) {
                    if (editor.getEditorPanel().getView().getDocumentModel() != null) {
                        if (editor.getEditorPanel().getView().getDocumentModel().getDocument() != null) {
                            if (value != null) {
                                XMLDocument doc = (XMLDocument)editor.getEditorPanel().getView().getDocumentModel().getDocument();
                                // The value must be a String naming a style, or the cast throws.
                                Properties p = doc.getStyleSheet().findStyle((String)value);
                                if (p != null) {
                                    
                                    String contextType = (String)p.getAttribute(AttributeName.wType);
                                    // Type names are compared without regard to case. A null or
                                    // unknown type matches nothing and leaves the icon as it was.
                                    if ("paragraph".equalsIgnoreCase(contextType)) {
                                        setIcon(paragraphIcon);
                                    } else if ("character".equalsIgnoreCase(contextType)) {
                                        setIcon(characterIcon);
                                    } else if ("list".equalsIgnoreCase(contextType)) {
                                        setIcon(listIcon);
                                    } else if ("table".equalsIgnoreCase(contextType)) {
                                        setIcon(tableIcon);
                                    }
                                    setText((String)value);
                                    setToolTipText((String)value);
                                } else {
                                    // A name with no style in the sheet gets the paragraph icon.
                                    setIcon(paragraphIcon);
                                    setText((String)value);
                                    setToolTipText((String)value);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        
    
       // Returns the same shared label for every cell.
       return this;
    }
}
