/*
 * Paints a usage bar and byte counts from a MemoryInfo whose total and free fields are read on
 * each repaint, so whoever updates them must also repaint. The filled part of the bar is the used
 * share, total minus free, of the bar width. The total sits above the bar, used and free below it,
 * and a table of the three values with right-aligned numbers lies further down.
 */
package com.tf.write.model.view5.debug;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

class MemoryUsagePanel extends JPanel
{
	private MemoryInfo memoryInfo;
	private Color color = new Color(72,115,255);
	private Font font = new Font("Tahoma", Font.PLAIN, 11);
	
	MemoryUsagePanel(MemoryInfo info)
	{
		super();
		
		this.memoryInfo = info;
	}
	
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		Rectangle bounds = this.getBounds();

		int width = bounds.width;

		g.setFont(this.font);
		g.setColor(color);		
		
		long total = this.memoryInfo.total;
		long free = this.memoryInfo.free;
		
		FontMetrics fm = g.getFontMetrics();

		int h = 30;
		// The outline spans x=20 to width-21, leaving 20-pixel margins; the fill uses width-40 so
		// it covers the same span.
		g.drawRect(20, h, width-41, 10);
		// draw usage bar
		int used = 0;
		// A zero total leaves the bar empty and avoids dividing by zero; with width 240, total
		// 1000 and free 250, used = 200 * 0.75 = 150 pixels.
		if(total!=0)
		{
			used = (int)((float)(width-40)*(((float)(total-free)/(float)total)));
		}
		g.fillRect(20, h, used, 10);

		g.setColor(Color.black);

		String strTotal = "Total : " + formatBytes(total);
		Rectangle2D rects = fm.getStringBounds(strTotal,g );
		
		g.drawString(strTotal, width - 20-(int)rects.getWidth(), h-5);
		g.drawString("Use : " + formatBytes(total - free), 20, h+22);
		
		String strFree = "Free : " + formatBytes(free);
		rects = fm.getStringBounds(strFree,g );
		// The free text normally starts where the fill ends, but is right-aligned at the margin
		// when it would run past it.
		if((used+20) + (int)rects.getWidth() > (width - 20))
		{
			g.drawString(strFree, width - 20-(int)rects.getWidth(), h+22);
		}
		else
		{
			g.drawString(strFree, 20+used, h+22);
		}
		
		// draw label
		h += 40;
		g.drawString("Total : " , 20, h);
		g.drawString("Use : " , 20, h+12);
		g.drawString("Free : " , 20, h+24);
		
		strTotal = formatBytes(total);
		rects = fm.getStringBounds(strTotal,g );
		// Values are right-aligned at x=150, beside the labels drawn at x=20.
		g.drawString(strTotal, 150 - (int)rects.getWidth(), h);
		
		strTotal = formatBytes(total - free);
		rects = fm.getStringBounds(strTotal,g );
		g.drawString(strTotal, 150 - (int)rects.getWidth(), h+12);
		
		strTotal = formatBytes(free);
		rects = fm.getStringBounds(strTotal,g );
		g.drawString(strTotal, 150 - (int)rects.getWidth(), h+24);
	}

	private String formatBytes(long byteSize)
	{
		// Prints the raw count with no grouping or unit scaling.
		return "" + byteSize + " byte";
	}

	private String formatSize(long size)
	{
		if (size < 1000)
		{
			return "" + size + " byte";
		}
		if (size < 1000*1000)
		{
			return "" + (int)(size/1000) + " kbyte";
		}
		if (size < 1000*1000*1000)
		{
			return "" + (int)(size/1000000) + " Mbyte";
		}
		if (size < 1000L*1000*1000*1000)
		{
			return "" + (int)(size/1000000000) + " Gbyte";
		}

		return "" + size + " byte";
	}

}
