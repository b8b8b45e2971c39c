/*
 * A mouse listener for ElementSpecPanel. On a button-3 click it shows the panel's popup menu at
 * the click point and enables the edit and delete items only while the table has a selected row.
 */
package com.tf.write.model.view5.debug;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class PopupMouseAdapter extends MouseAdapter {

        final ElementSpecPanel panel;

        PopupMouseAdapter(ElementSpecPanel owner) {
            super();
            panel = owner;
            
            
            
        }

        public void mouseClicked(MouseEvent me) {
            // Button 3 is MouseEvent.BUTTON3.
            if(me.getButton() == 3) {
                Point point = new Point(me.getX(), me.getY());
                panel.popupMenu.show(panel, point.x, point.y);
                // getSelectedRow returns -1 when no row is selected.
                if(panel.table.getSelectedRow() < 0) {
                    panel.editItem.setEnabled(false);
                    panel.deleteItem.setEnabled(false);
                } else {
                    panel.editItem.setEnabled(true);
                    panel.deleteItem.setEnabled(true);
                }
            }
        }


    }
