/* Replacement of the outside library class com.tf.common.control.TFColorChooser: a colour button with a palette, over JColorChooser. */
package com.tf.common.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.DefaultColorSelectionModel;

/**
 * A button that applies a colour. Its icon shows the selected colour. The colour is applied by
 * calling the colour action with this chooser as the event source; the action reads the colour
 * with {@link #getSelectedColor()}.
 * <p>
 * With single-click selection, pressing the button applies the selected colour at once, and
 * pressing the arrow at its right opens the popup; otherwise any press opens the popup. The
 * popup holds JColorChooser's swatches; picking one selects it, applies it and closes the popup.
 * Unless the chooser is limited to simple colours, the popup also offers "More Colors...", which
 * opens JColorChooser's full dialog.
 */
@SuppressWarnings("serial")
public class TFColorChooser extends JButton {

    private Color selectedColor = Color.BLACK;
    private Action colorAction;
    private String actionName;
    private boolean singleClickSelection;
    private final JPopupMenu popupMenu = new JPopupMenu();
    /** the palette: a pick applies whether or not it is the colour shown */
    private final JColorChooser swatches = new JColorChooser(new DefaultColorSelectionModel() {
        @Override
        public void setSelectedColor(Color color) {
            if (color != null && color.equals(getSelectedColor())) {
                fireStateChanged();
            }
            super.setSelectedColor(color);
        }
    });
    private final JMenuItem moreColors = new JMenuItem("More Colors...");

    /** The width of the arrow part of the icon that opens the popup with single-click selection. */
    private static final int ARROW_WIDTH = 10;

    /** The x of the last mouse press on the button, -1 when it was pressed otherwise. */
    private int pressX = -1;

    public TFColorChooser() {
        setIcon(new ColorIcon());
        swatches.setPreviewPanel(new JPanel());
        AbstractColorChooserPanel swatchPanel = swatches.getChooserPanels()[0];
        swatches.setChooserPanels(new AbstractColorChooserPanel[] {swatchPanel});
        swatches.getSelectionModel().addChangeListener(e -> {
            popupMenu.setVisible(false);
            pick(swatches.getColor());
        });
        moreColors.addActionListener(e -> {
            Color color = JColorChooser.showDialog(this, getText(), selectedColor);
            if (color != null) {
                pick(color);
            }
        });
        popupMenu.add(swatches);
        popupMenu.add(moreColors);
        moreColors.setVisible(false);
        // where the last press was: the arrow part at the right opens the popup
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                pressX = e.getX();
            }
        });
        // a press of the button (not the action events a picked colour sends to the listeners)
        getModel().addActionListener(e -> {
            boolean onArrow = pressX >= getWidth() - getInsets().right - ARROW_WIDTH;
            pressX = -1;
            if (singleClickSelection && !onArrow) {
                applyColor();
            } else {
                popupMenu.show(this, 0, getHeight());
            }
        });
    }

    /** Sets the action called when a colour is applied. */
    public void setColorAction(Action action) {
        this.colorAction = action;
    }

    /** Sets the command given to the colour action; without one the button's action command is given. */
    public void setActionName(String name) {
        this.actionName = name;
    }

    /** Whether pressing the button applies the selected colour instead of opening the popup. */
    public void setSingleClickSelection(boolean single) {
        this.singleClickSelection = single;
    }

    /** Whether the popup offers only the simple colours, without "More Colors...". */
    public void setSimpleColorEnabled(boolean simple) {
        moreColors.setVisible(!simple);
    }

    public void setSelectedColor(Color color) {
        this.selectedColor = color;
        repaint();
    }

    /** The selected colour; null means no colour (no line). */
    public Color getSelectedColor() {
        return selectedColor;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /** Selects the colour, applies it and tells the listeners. */
    protected void pick(Color color) {
        setSelectedColor(color);
        applyColor();
        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
    }

    private void applyColor() {
        if (colorAction != null && colorAction.isEnabled()) {
            colorAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    actionName != null ? actionName : getActionCommand()));
        }
    }

    /** Draws the mark of what the colour applies to; this base draws none. */
    protected void paintMark(Graphics g, int x, int y) {
    }

    /** A 16 x 16 icon: the mark above a bar of the selected colour. */
    private class ColorIcon implements Icon {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            paintMark(g, x, y);
            if (selectedColor != null) {
                g.setColor(selectedColor);
                g.fillRect(x, y + 12, 16, 4);
            } else {
                g.setColor(Color.GRAY);
                g.drawRect(x, y + 12, 15, 3);
            }
            if (singleClickSelection) {
                g.setColor(Color.DARK_GRAY);
                g.fillPolygon(new int[] {x + 19, x + 25, x + 22}, new int[] {y + 7, y + 7, y + 10}, 3);
            }
        }

        @Override
        public int getIconWidth() {
            return singleClickSelection ? 16 + ARROW_WIDTH : 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }
    }
}
