/*
 * Editor action that, after the base action has run, forwards the event to ActionDispatcher with
 * the event's modifier keys. The event goes out as either the primary or the secondary action,
 * fixed at construction. It also offers a lookup of the structural element that contains an
 * offset.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;


class ElementDispatchAction extends EditorAction {
    private boolean secondary;


    ElementDispatchAction(String name, boolean secondary) {
        super(name);
        this.secondary = secondary;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);

        DocumentEditor documentEditor = getEditor(e);
        // Only the flag set in the constructor picks the channel, and the event's modifier mask is
        // passed through unchanged.
        if (secondary) {
            ActionDispatcher.dispatch(documentEditor, ActionDispatcher.SECONDARY, e.getModifiers());
        } else {
            ActionDispatcher.dispatch(documentEditor, ActionDispatcher.PRIMARY, e.getModifiers());
        }
    }

    /**
     * Probes table, cell, textbox, header and footer in that order and returns the first hit, so
     * an offset inside both a table and a textbox yields the table; returns null when none match.
     */
    protected Element findElement(XMLDocument document, int offset) {
        Element element = null;
        if ((element = document.getTableElement(offset)) != null) {
            return element;
        } else if ((element = document.getCellElement(offset)) != null) {
            return element;
        } else if ((element = document.getTextboxElement(offset)) != null) {
            return element;
        } else if ((element = document.getHeaderElement(offset)) != null) {
            return element;
        } else if ((element = document.getFooterElement(offset)) != null) {
            return element;
        }
        return null;
    }
}
