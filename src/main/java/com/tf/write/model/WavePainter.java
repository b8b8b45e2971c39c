package com.tf.write.model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * Painter that draws a wave under a range of text.
 */
public class WavePainter extends TextDecorationPainter{
    /**
     * This returns the default wave color.
     * @return The default wave color.
     */
    public Color getWaveColor(){
        return Color.RED;
    }    
    /** 
     * Only reports that a wave is painted.
     * @param g     Graphics to use
     * @param x     origin x
     * @param y     origin y
     * @param region    The region to paint in
     * @param pc    The action target
     */    
    public void paintWave(Graphics g, int x, int y, Shape region, ActionTarget pc){
        System.err.println("Wave Paint");
    }
    
    /** 
     * Paints a wave under the given portion of the model.
     * @return the painted bounds, or null if the range could not be mapped.
     */
    @Override
    public Shape layout(Graphics g, int x, int y, 
            Shape region, ActionTarget pc, TextView view) {
        g.setColor(Color.RED);
        try{
            // x and y are passed to modelToView as the start and end model positions, not as
            // pixels.
            Shape rangeShape = view.modelToView(x, Position.Bias.Forward, y, Position.Bias.Backward, region);
            Rectangle r = rangeShape instanceof Rectangle? (Rectangle)rangeShape :rangeShape.getBounds();
            // The wave runs two pixels above the bottom of the mapped line, so it stays in the
            // line (and in a table cell's clip).
            drawWave(g, r.x, r.y+r.height-2, r.width);
            return r;
        }catch(DocumentException e){
            return null;
        }
    }
    
    private void drawWave(Graphics g, int sx, int sy, int width){
        int x = sx;
        int y = sy;
        int xstart = x;
        int ystart = y;
        // Offsets cycle 1, 0, -1, 0 around sy, one pixel per step. This gives a wave two pixels
        // high that repeats every four pixels.
        int[] yn = new int[]{1, 0, -1, 0};
        int count = 0;
        // Draws one segment per pixel of width. A zero or negative width draws nothing.
        while(x < sx+width){
            int nx = x + 1;
            int ny = sy + yn[count%4];
            g.drawLine(x, y, nx, ny);
            x = nx;
            y = ny;
            count++;
        }
    }
}
