/*
 * An action listener for PoolViewerDialog's refresh button; it rebuilds the pool tree through the
 * static refresh.
 */
package com.tf.write.model.view5.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /**************************
    * カスくさいけど、これつくってクロージャみたいにする
    */
    class RebuildListener implements ActionListener {

        final PoolViewerDialog dialog;

        RebuildListener(PoolViewerDialog owner) {
            
            
            dialog = owner;
        } 

        public void actionPerformed(ActionEvent actionevent) {
            PoolViewerDialog.refresh(dialog);
        }

    }
