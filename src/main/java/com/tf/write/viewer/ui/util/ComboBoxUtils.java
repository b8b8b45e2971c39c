package com.tf.write.viewer.ui.util;

import com.tf.write.viewer.ui.control.StyleComboBox;

import java.awt.EventQueue;

import javax.swing.JComboBox;

/**
 * This class is utility routines for the combo box of write.
 */
public final class ComboBoxUtils {
    
    /**
     * Selects the given item silently.
     * @return if it selected actually.
     */
    public static boolean setSelectedIndexSilently(final JComboBox box, final int index) {
        // A null box is rejected without queuing anything.
        if(box == null) {
            return false;
        }

        Boolean isSilent = (Boolean)box.getClientProperty("SILENT_MODE");
        // While the box is silent, another change is refused so that queued tasks are not
        // interleaved.
        if((isSilent != null) && isSilent.booleanValue()) {
            return false;
        }

        /* If box is a StyleComboBox check the list styles also */
        boolean flag;
        if(box instanceof StyleComboBox)
        {
            StyleComboBox scb = (StyleComboBox)box;
            flag = scb.isStyleSelected(index);
        }
        else
        {
            flag = box.getSelectedIndex() == index;
        }
        
        if(flag) {
            // When the box already shows the target, the flag is forced off and nothing is queued.
            box.putClientProperty("SILENT_MODE", Boolean.FALSE);
            return false;
        }

        int x = box.getItemCount();
        // An index past the end is refused. A negative index passes this check and clears the
        // selection.
        if(x <= index) {
            box.putClientProperty("SILENT_MODE", Boolean.FALSE);
            return false;
        }
        
        // EventQueue runs tasks in order, so the reset runs only after the selection has changed,
        // and listeners see SILENT_MODE true during it.
        EventQueue.invokeLater(new SelectIndexTask(box,index));
        EventQueue.invokeLater(new SilentResetTask(box,index));
        
        // true means the change was queued, not that it has happened yet.
        return true;
    }
    
    /**
     * Selects the given item silently.
     * @return if it selected actually.
     */
    public static boolean setSelectedItemSilently(final JComboBox box, final Object item) {
        if(box == null) {
            return false;
        }

        // Only editable boxes are handled, because the item is written into the editor.
        if(!box.isEditable()) {
            return false;
        }

        Boolean isSilent = (Boolean)box.getClientProperty("SILENT_MODE");
        if((isSilent != null) && isSilent.booleanValue()) {
            return false;
        }

        boolean flag = false;

        Object selectedObj = box.getSelectedItem();
        if(selectedObj == null) {
            if(item == null) {
                flag = true;
            }
        } else if(selectedObj.equals(item)) {
            flag = true;
        }

        if(flag) {
            box.putClientProperty("SILENT_MODE", Boolean.FALSE);
            return false;
        }
        
        Runnable task = new SelectItemTask(box, item);
        EventQueue.invokeLater(task);

        Runnable resetTask = new SilentResetItemTask(box, item);
        EventQueue.invokeLater(resetTask);
        
        return true;
    }
    
    /**
     * Sets the given items silently.
     * @return if it selected actually.
     */
    public static final boolean setItemsSilently(final JComboBox box, final Object[] items) {
        if(box == null) {
            return false;
        }

        Boolean isSilent = (Boolean)box.getClientProperty("SILENT_MODE");
        if((isSilent != null) && isSilent.booleanValue()) {
            return false;
        }

        // A null array only clears the flag.
        if(items == null) {
            box.putClientProperty("SILENT_MODE", Boolean.FALSE);
            return false;
        }
        
        Runnable task = new SetItemsTask(box, items);
        EventQueue.invokeLater(task);

        Runnable resetTask = new SilentResetItemsTask(box, items);
        EventQueue.invokeLater(resetTask);
        return true;
    }
    
    /**
     * Returns combo box is silent mode or not.
     * @return the given combo box is silent mode or not.
     */
    public static boolean isSilent(final JComboBox box) {
        // Unlike the other helpers, this one requires a non-null box.
        Boolean isSilent = (Boolean)box.getClientProperty("SILENT_MODE");
        if((isSilent != null) && isSilent.booleanValue()) {
            return true;
        }
    
        return false;        
    }
}
