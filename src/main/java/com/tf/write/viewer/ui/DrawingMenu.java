/*
 * Adds a listener to a drawing menu bar built by DrawingMenuBase and builds its Draw menu and
 * colour choosers. After the base constructor runs, every button and colour chooser reachable from
 * the top menus gets this object as its action listener. Every action from them, whatever its
 * command, ends in one call to the document editor's handleDrawingMenuAction. createDrawMenu fills
 * the Draw menu from ActionResources keys. createColorChooser sets up a TFXColorChooser per colour
 * command.
 */
package com.tf.write.viewer.ui;

import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFMenu;
import com.tf.drawing.DrawingFrame;
import com.tf.drawing.ui.ColorPopupListener;
import com.tf.drawing.ui.DrawingMenuBase;
import com.tf.write.model.DocumentEditor;
import com.tf.xcom.control.TFXColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Drawing menu bar that notifies the document editor on menu actions.
 */

@SuppressWarnings("serial")
public class DrawingMenu extends DrawingMenuBase implements ActionListener { 
    
    /**
     * It is a constructor.
     * 
     * @param owner is a parent frame of this drawing menu.
     * @param isViewer is a flag if this drawing menu is for viewer.
     */
    public DrawingMenu (DrawingFrame owner, boolean isViewer) {
        super(owner, isViewer);
        // Runs right after the base constructor, so listeners go only to the top menus that exist
        // at that point; anything added to the menus later gets none from here.
        initMenuItems();
    }
    
    /**
     * Attach a listener to every top level menu and its sub components if possible.  
     */
    private void initMenuItems (){
        int menuCount = getTopMenuCount();
        for(int i=0;i<menuCount;i++){
            Component menu = getTopMenu(i);
            registerActionListeners(menu);
        }
    }
    
    /**
     * Register action listener recursively so a sub menu item can be enabled or disabled.
     * @param component
     */
    private void registerActionListeners(Component component){
        
        // Walks the tree. Menu bars and TFMenus are only descended into. Any other AbstractButton
        // gets the listener on itself only, and so does a JMenu that is not a TFMenu, without its
        // items. The cast through Object lets the TFXColorChooser test compile even though that
        // type is not a Component.
        if (component instanceof JMenuBar){
            JMenuBar menubar = (JMenuBar) component;
            for(int i=0;i<menubar.getComponentCount();i++){
                registerActionListeners(menubar.getComponent(i));
            }
            return;
        } else if (component instanceof TFMenu){
            // A TFMenu is an AbstractButton (createDrawMenu returns one as such), so this test
            // must come before the button test. The return below keeps the menu itself from
            // getting the listener; only its items get it.
            TFMenu menu = (TFMenu) component;
            for(int i=0;i<menu.getItemCount();i++){
                registerActionListeners(menu.getItem(i));
            }
            return;
        } else if (component instanceof AbstractButton){
            ((AbstractButton) component).addActionListener(this);
        } else if((Object) component instanceof TFXColorChooser) {
            ((TFXColorChooser) (Object) component).addActionListener(this);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed (ActionEvent e) {
        // The event itself is ignored; only the editor is told. The cast throws if the frame's
        // editor is not a DocumentEditor, and a null editor makes the action do nothing.
        DocumentEditor document = (DocumentEditor) getOwnerFrame().getDocumentEditor();
        
        if(document != null) {
            document.handleDrawingMenuAction();
        }
    }

    @Override
    protected void refreshMenus() {
        super.refreshMenus();
    }

    /**
     * remove the listeners of all menus and the action listener of this instance.
     */
    @Override
    public void removeListeners () {
        super.removeListeners();
    }
     
    /* (non-Javadoc)
     * @see com.tf.drawing.ui.DrawingMenuBase#createDrawMenu()
     */
    protected AbstractButton createDrawMenu() {
        
        // The label, the mnemonic and the action command all use the same resource key.
        TFMenu draw = new TFMenu(com.tf.drawing.action.ActionResources.getText("DRAW"));
        draw.setActionCommand("DRAW");
        draw.setMnemonic(com.tf.drawing.action.ActionResources.getMnemonic("DRAW"));
        draw.setIcon(new DrawMenuIcon());
        draw.setMenuStyle(1);
                
        // Entries appear in the order added: grouping, the order submenu, a separator, then nudge,
        // align/distribute and rotate/flip.
        draw.add(createMenuItem("GROUP"));
        draw.add(createMenuItem("UNGROUP"));
        
        JMenu order = createMenu("ORDER");
        order.setMnemonic(com.tf.drawing.action.ActionResources.getMnemonic("ORDER"));
        order.add(createMenuItem("DrawingFrontText"));
        order.add(createMenuItem("DrawingBehindText"));
        order.add(createMenuItem("BRINGTOFRONT"));
        order.add(createMenuItem("SENDTOBACK"));
        order.add(createMenuItem("BRINGFORWARD"));
        order.add(createMenuItem("SENDBACKWARD"));
        draw.add(order);
        draw.addSeparator();
        
        JMenu nudge = createMenu("NUDGE");
        nudge.setMnemonic(com.tf.drawing.action.ActionResources.getMnemonic("NUDGE"));
        nudge.add(createMenuItem("NUDGEUP"));
        nudge.add(createMenuItem("NUDGEDOWN"));
        nudge.add(createMenuItem("NUDGELEFT"));
        nudge.add(createMenuItem("NUDGERIGHT"));
        draw.add(nudge);
        
        JMenu align = createMenu("ALIGNORDISTRIBUTE");
        align.setMnemonic(com.tf.drawing.action.ActionResources.getMnemonic("ALIGNORDISTRIBUTE"));
        align.add(createMenuItem("ALIGNLEFT"));
        align.add(createMenuItem("ALIGNCENTER"));
        align.add(createMenuItem("ALIGNRIGHT"));
        // Separators split the alignment items into horizontal, vertical and distribution groups.
        align.addSeparator();
        align.add(createMenuItem("ALIGNTOP"));
        align.add(createMenuItem("ALIGNMIDDLE"));
        align.add(createMenuItem("ALIGNBOTTOM"));
        align.addSeparator();
        align.add(createMenuItem("DISTRIBUTEHORIZONTALLY"));
        align.add(createMenuItem("DISTRIBUTEVERTICALLY"));
        draw.add(align);

        JMenu rf = createMenu("ROTATEORFLIP");
        rf.add(createMenuItem("ROTATELEFT90"));
        rf.add(createMenuItem("ROTATERIGHT90"));
        rf.addSeparator();
        rf.add(createMenuItem("FLIPHORIZONTAL"));
        rf.add(createMenuItem("FLIPVERTICAL"));
        draw.add(rf);
        
        return draw;
    }
     

    /* (non-Javadoc)
     * @see com.tf.drawing.ui.DrawingMenuBase#createColorChooser(java.lang.String)
     */
    protected TFColorChooser createColorChooser(String actionCommand) {
        
        // actionCommand must not be null, because equals is called on it throughout this method.
        Action action = getOwnerFrame().getActionTable().get(actionCommand);
        
        if(actionCommand.equals("FONTCOLOR")) {
            
            // Font colour is tied to the action stored under CharColor instead of one under
            // FONTCOLOR. The debug check runs only when Debug.enabled is set.
            action = getOwnerFrame().getActionTable().get("CharColor");
            if(com.tf.write.debug.Debug.enabled) {
                com.tf.write.debug.Debug.check(action != null);
            }
            
        }
        
        // These defaults stay as they are for FILLCOLOR and for any command not tested below.
        int options = 2;
        int iconType = 1;
        int columnCount = 41;
        boolean useNoLine = false;
        boolean useSimpleColorBySingleClick = true;
        
        // For example, LINECOLOR gives icon type 2 with 41 columns. SHADOWCOLOR gives type 4 with
        // 10 columns. FONTCOLOR gives type 8 with 10 columns and single-click turned off.
        if(actionCommand.equals("LINECOLOR")) {
            iconType = 2;
        } else if(actionCommand.equals("FONTCOLOR")) {
            iconType = 8;
            columnCount = 10;
            useSimpleColorBySingleClick = false;
            
        } else if(actionCommand.equals("SHADOWCOLOR")) {
            iconType = 4;
            columnCount = 10;
        }
        
        TFColorChooser colorChooser = new TFXColorChooser(columnCount, iconType, options, useNoLine);
        colorChooser.setColorAction(action);
        // One flag drives both single-click selection and simple colour, so FONTCOLOR loses both
        // and every other command keeps both.
        colorChooser.setSingleClickSelection(useSimpleColorBySingleClick);
        colorChooser.setSimpleColorEnabled(useSimpleColorBySingleClick);
        
        // Initial colours are blue for line, black for font and yellow for fill. SHADOWCOLOR and
        // unknown commands get no colour set here. Only FONTCOLOR also gets an explicit action
        // name.
        if(actionCommand.equals("LINECOLOR")) {
            
            colorChooser.setSelectedColor(Color.BLUE);
            
        } else if(actionCommand.equals("FONTCOLOR")) {
            
            colorChooser.setSelectedColor(Color.BLACK);
            colorChooser.setActionName("FONTCOLOR");
            
        } else if(actionCommand.equals("SHADOWCOLOR")) {
        } else if(actionCommand.equals("FILLCOLOR")) {
            colorChooser.setSelectedColor(Color.YELLOW);
        }
        
        // The popup listener is built from the owner frame and the same icon type chosen above.
        ColorPopupListener popupMenuListener = new ColorPopupListener(getOwnerFrame(), iconType);
        colorChooser.getPopupMenu().addPopupMenuListener(popupMenuListener);
        return colorChooser;
    }
}
