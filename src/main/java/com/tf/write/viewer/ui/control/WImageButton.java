/*
 * A toggle button that draws itself. It fills its background, draws the icon inset by a fixed
 * padding, and draws a dashed focus frame and a thick selection frame while enabled. The border is
 * drawn last. Setting an icon fixes the preferred, minimum and maximum sizes to the icon plus the
 * padding. The shared bounds rectangle is refreshed at each paint before any helper reads it.
 */
package com.tf.write.viewer.ui.control;

import com.tf.common.control.laf.TFTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

/**
 * JToggleButton that shows just an image.
 */
public class WImageButton extends JToggleButton {
    
    /**
     * Space, in pixels, between the button's edge and its icon on every side.
     */
    private static final int padding = 5;


    private static final LineBorder normalBorder = new LineBorder(TFTheme.getSelectionColor().brighter());


    /**
     * A one-pixel stroke with equal one-unit dashes and gaps, used for the focus frame.
     */
    private static final BasicStroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {1.0F, 1, 1, 1, 1, 1}, 0);
    

    private static final BasicStroke thickStroke = new BasicStroke(2.0f);


    private static final Color selectedColor = TFTheme.getSelectionColor();
    
    /**
     * Reused on every paint instead of allocating a new rectangle; set to the width and height
     * minus one so frames fit inside the component.
     */
    Rectangle bounds = new Rectangle();

    /**
     * Constructor
     */
    public WImageButton() {
        this(null);
    }


    /**
     * Constructor
     * @param icon   button image 
     */
    public WImageButton(Icon icon) {
        this(icon, Color.WHITE);
    }
    
    /**
     * Constructor
     * @param icon   button image 
     * @param bg  background color
     */
    public WImageButton(Icon icon, Color bg) {
        super();
        // A null icon skips setIcon, because setIcon reads the icon's size. Such a button keeps
        // the default sizes.
        if (icon != null) {
            setIcon(icon);
        }
        setBackground(bg);
        setBorder(normalBorder);
    } 
    
    
    
    /**
     *  here just for caching the preffered size
     */
    @Override
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        
        Dimension d;
        // For example, a 16 by 16 icon fixes all three sizes at 26 by 26.
        d = new Dimension(w + (padding * 2), h + (padding * 2));
        setPreferredSize(d);
        setMaximumSize(d);
        setMinimumSize(d);
    }


    /**
     * Paint the button.
     * 
     * @param g Graphics object
     */
    @Override
    public void paint(Graphics g) {
        AbstractButton button = this; 
        ButtonModel bm = button.getModel();
        Rectangle rBtnIcon = new Rectangle();
        
        // The background is filled first, so the icon and frames drawn afterwards sit on top of
        // it.
        fillBackground(g);
        
        // These must be set before paintIcon and the frame helpers run, because they all read
        // bounds.
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = button.getWidth() - 1;
        bounds.height = button.getHeight() - 1;
        
        if (button.getIcon() != null) { 
            paintIcon(g, rBtnIcon); 
        } 
        
        // A disabled button shows neither frame, whatever its focus or selected state.
        if (button.isEnabled()) { 
            if (button.isFocusPainted() && button.hasFocus()) { 
                paintFocusFrame(g);
            }
            if (bm.isSelected()) {
                paintSelectedFrame(g);
            }
        }
        
        // There is no call to super.paint, so only what these steps draw appears; any button text
        // is not painted.
        paintBorder(g); 
    }


    private void fillBackground(Graphics g) {
        Color color = g.getColor();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(color);
    }

    private void paintSelectedFrame(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Color c = g2.getColor();
        Stroke stroke = g2.getStroke();
        
        g2.setColor(selectedColor);
        g2.setStroke(this.thickStroke);
        // For a 26 by 26 button, bounds is 25 by 25, so this draws a 2-pixel square at 4,4 of size
        // 18 by 18. Colour and stroke are restored afterwards.
        g2.drawRect(bounds.x + 4, bounds.y + 4,
                bounds.width - 7, bounds.height - 7);
        
        g2.setColor(c);
        g2.setStroke(stroke);
    }


    /**
     * Paints the icon inside the padding.
     */
    private void paintIcon(Graphics g, Rectangle rBtnIcon) {
        Icon icon = this.getIcon();
        
        // The icon's top-left corner sits padding pixels in from the button's corner, matching the
        // sizes set in setIcon.
        rBtnIcon.x = bounds.x + padding;
        rBtnIcon.y = bounds.y + padding;
        rBtnIcon.width = icon.getIconWidth();
        rBtnIcon.height = icon.getIconHeight();
                
        icon.paintIcon(this, g, rBtnIcon.x, rBtnIcon.y);
    }
    
    /**
     * Draws the focus frame around the button.
     */
    private void paintFocusFrame(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        Stroke old = g2.getStroke();
        Color oldColor = g2.getColor();
        
        g2.setStroke(dashedStroke);
        g2.setColor(Color.black);
        // For a 26 by 26 button, the dashed frame runs at 2,2 with size 21 by 21, outside the
        // selection frame.
        g2.drawRect(bounds.x + 2, bounds.y + 2,
                bounds.width - 4, bounds.height - 4);
        
        g2.setStroke(old);
        g2.setColor(oldColor);
    }
}
