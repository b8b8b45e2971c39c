/*
 * Tints a table cell on screen at 25% opacity when the host's selection spans the cell's whole
 * element. Printing, a cell with no element and a host that is not an action target are left
 * unpainted.
 */
package com.tf.write.model.view5.view;

import com.tf.write.LayoutHost;
import com.tf.write.model.ActionTarget;
import com.tf.write.model.view5.EditorContext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints over a table cell on screen: a cell the selection covers whole is tinted.
 */
public class ViewDecorator {

    private static final Color SELECTION = new Color(51, 102, 204);

    private ViewDecorator() {
    }

    public static void decorate(CellView cell, DrawContext dc, Rectangle bounds) {
        if (dc.isPrinting() || cell.getElement() == null) {
            return;
        }
        EditorContext context = cell.getContainer();
        LayoutHost host = context != null ? context.getHost() : null;
        if (!(host instanceof ActionTarget)) {
            return;
        }
        ActionTarget target = (ActionTarget) host;
        int start = Math.min(target.getSelectionStart(), target.getSelectionEnd());
        int end = Math.max(target.getSelectionStart(), target.getSelectionEnd());
        // With the ends put in order, a selection from 5 to 20 tints a cell from 8 to 12. It does
        // not tint one from 3 to 12, and an empty selection tints nothing.
        if (start == end || start > cell.getElement().getStart() || end < cell.getElement().getEnd()) {
            return;
        }
        Graphics2D g = dc.getGraphics();
        // The old composite is kept and restored afterwards, so later painting on this graphics is
        // not drawn translucent.
        Composite old = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
        dc.setColor(SELECTION);
        dc.fillRect(bounds);
        g.setComposite(old);
    }
}
