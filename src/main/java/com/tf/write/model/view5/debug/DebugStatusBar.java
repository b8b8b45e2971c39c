/*
 * Shows three etched single-row labels side by side, placed by absolute bounds, whose text is
 * replaced only through the three setters; the layout debug panel writes the selected rectangle
 * and the mouse position into the first two.
 */
package com.tf.write.model.view5.debug;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DebugStatusBar extends JPanel
{
	private JLabel selectedRectLabel;
	private JLabel positionLabel;
	private JLabel extraLabel;
	private static final int rowHeight=20;
	private static final int[] colWidth=new int[]{5, 300, 5, 200, 5, 300};
	private static Font font = new Font("Tahoma", Font.PLAIN, 11);

	public DebugStatusBar()
	{
		super();
		// With no layout manager each label keeps the bounds set below; each starts 5 pixels right
		// of the previous one, giving x = 5, 310 and 535.
		setLayout(null);
		selectedRectLabel=new JLabel("SelectedRect : null");
		selectedRectLabel.setBorder(BorderFactory.createEtchedBorder());
		selectedRectLabel.setBounds(5, 1, 300, rowHeight);
		
		positionLabel=new JLabel("CurrentPosition : null");
		positionLabel.setBorder(BorderFactory.createEtchedBorder());
		positionLabel.setBounds(selectedRectLabel.getX()+
								selectedRectLabel.getWidth()+5, 1, 220, rowHeight);
		
		extraLabel = new JLabel("");
		extraLabel.setBorder(BorderFactory.createEtchedBorder());
		extraLabel.setBounds(positionLabel.getX()+
						  positionLabel.getWidth()+5, 1, 300, rowHeight);
		
		selectedRectLabel.setFont(font);
		positionLabel.setFont(font);
		extraLabel.setFont(font);
		
		this.add(selectedRectLabel);
		this.add(positionLabel);
		this.add(extraLabel);
	}
	
	public Dimension getPreferredSize()
	{
		Dimension dm = super.getPreferredSize();
		// Only the height is fixed, at the row height plus 2 pixels to fit the 1-pixel top offset;
		// the width stays whatever the superclass reports.
		dm.height = rowHeight+2;

		return dm;
	}

	public void setSelectedRectText(String text)
	{
		this.selectedRectLabel.setText(text);
	}

	public void setPositionText(String text)
	{
		this.positionLabel.setText(text);
	}

	public void setExtraText(String text)
	{
		this.extraLabel.setText(text);
	}
}
