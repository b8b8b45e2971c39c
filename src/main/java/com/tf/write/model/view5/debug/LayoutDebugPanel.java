/*
 * Draws the layout tree held by the controller as rectangles in layout units and highlights the
 * layout chosen in the controller's tree. Selecting a tree node stores its Layout and repaints.
 * Painting recurses from the root container: the root's direct children are stacked in one column
 * with 300-unit gaps, and deeper children are placed at their offsets inside their parent. While
 * the selected layout is painted its bounds go to the status bar, and mouse movement reports the
 * cursor position in layout units. The DrawContext holds the Graphics only during paintComponent.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContainer;
import com.tf.write.model.view5.view.DrawContext;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class LayoutDebugPanel extends JPanel
    implements TreeSelectionListener,
               MouseMotionListener
{
	DebugStatusBar statusBar;
	DrawContext drawContext = null;

	Font font = new Font("Tahoma", Font.PLAIN, 11);
	/**
	 * A 3-unit-wide dash pattern of 5 on and 5 off, used only to outline the selected layout.
	 */
	Stroke dashedStroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 5, 5 }, 0);

	LayoutTreeController controller;

	public LayoutDebugPanel(LayoutTreeController startControl, DebugStatusBar bar)
	{
		setBackground(Color.white);
		this.controller = startControl;
		this.statusBar = bar;

		drawContext = new DrawContext();

		startControl.getTree().addTreeSelectionListener(this);

		addListeners();

		setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	}

	/**
	 * Set by valueChanged and compared by identity in paintLayout; it is null when the selection
	 * is empty or the node does not hold a Layout.
	 */
	Layout selectedLayout = null;
	public void valueChanged(TreeSelectionEvent e)
	{
		selectedLayout = null;
		// A null lead path means the selection was cleared, so the repaint removes the highlight.
		if (null != e.getNewLeadSelectionPath())
		{
			Object lastSel = e.getNewLeadSelectionPath().getLastPathComponent();

			// as its the lead selection - its just a single node
			if (lastSel instanceof DefaultMutableTreeNode)
			{
				Object userObject = ((DefaultMutableTreeNode)lastSel).getUserObject();
				if (userObject instanceof Layout)
				{
					selectedLayout = (Layout)userObject;
				}
			}

		}

		repaint();
	}

	/**
	 * Converts panel pixels to layout units at scale 1; it is used for the paint area and for
	 * mouse coordinates.
	 */
	private int scaleX(int x)
	{
		return UnitConverter.pixelToLayout(x, 1.0f);
	}

	/**
	 * Converts layout units to pixels at scale 1; getPreferredSize applies it to both axes.
	 */
	private int scaleY(int y)
	{
		return UnitConverter.layoutToPixel(y, 1.0f);
	}

	/**
	 * Returns null unless the model root is a DefaultMutableTreeNode whose user object is a
	 * LayoutContainer.
	 */
	private LayoutContainer getRootLayout()
	{
		if (controller == null)
		{
			return null;
		}
		TreeModel model = controller.getModel();
		if (model.getRoot() instanceof DefaultMutableTreeNode == false)
		{
			return null;
		}
		Object rootObj = ((DefaultMutableTreeNode)model.getRoot()).getUserObject();
		if (rootObj instanceof LayoutContainer == false)
		{
			return null;
		}

		LayoutContainer root = (LayoutContainer)rootObj;
		return root;
	}

	private EditorContext getEditorContext()
	{
		if (controller == null)
		{
			return null;
		}
		return controller.getEditorContext();
	}

	public Dimension getPreferredSize()
	{
		LayoutContainer root = getRootLayout();
		int count = root.getChildCount();

		int maxW = 0;
		int maxH = 0;
		int x = 0;
		int y = 0;

		for (int ix = 0; ix < count; ix++)
		{
			Layout l = root.getChild(ix);

			int w = l.getSize(0);
			int h = l.getSize(1);

			// Width is the widest child plus 300 units and height sums every child plus 300 each,
			// matching the 150-unit inset and 300-unit gaps in paintLayout; children of 1000x2000
			// and 1200x500 give 1500 by 3100 units before conversion to pixels.
			maxW = Math.max(maxW, (w + 300));

			maxH += (h + 300);
		}
		return new Dimension(scaleY(maxW), scaleY(maxH));
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		g.setFont(font);

		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		drawContext.setGraphics(g2d);
		drawContext.setScale(1f);

		// The root bounds are passed in layout units, converted from the panel's pixel size.
		paintLayout(drawContext, getRootLayout(), new Rectangle(0, 0, scaleX(getWidth()), scaleX(getHeight())));
		// Cleared so the context does not keep the Graphics once painting ends.
		drawContext.setGraphics(null);
	}

	private void paintLayout(DrawContext g, Layout layout, Rectangle bounds)
	{
		if (layout == null)
			return;

		// Identity comparison, so only the exact object chosen in the tree gets the dashed blue
		// outline over the normal drawing and has its bounds sent to the status bar.
		if (layout == selectedLayout)
		{
			g.setColor(Color.blue);

			Stroke old = g.getStroke();
			g.setStroke(dashedStroke);
			g.drawBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			g.setStroke(old);
			g.setColor(Color.black);

			reportRect(bounds);
		}

		// Containers get no outline of their own; their children go in one column at x=150,
		// starting at y=150 with 300 units after each child, so heights 1000 and 500 put them at
		// y=150 and y=1450.
		if (layout instanceof LayoutContainer)
		{
			int cntChild = layout.getChildCount();
			// One Rectangle serves every child; each recursive call finishes with it before the
			// next iteration overwrites it.
			Rectangle childBounds = new Rectangle();
			int y = 150;
			for (int ix = 0; ix < cntChild; ix++)
			{
				Layout child = layout.getChild(ix);

				childBounds.x = 150;
				childBounds.y = y;
				childBounds.width = child.getSize(0);
				childBounds.height = child.getSize(1);

				y += childBounds.height;
				y += 300;

				paintLayout(g, child, childBounds);
			}
		}
		else
		{
			// Non-container layouts are always outlined, and labelled as well when selected.
			g.drawBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			if (layout == selectedLayout)
			{
				paintLabel(g, layout, bounds);
			}

			int cntChild = layout.getChildCount();
			Rectangle childBounds = new Rectangle();
			// Children here come from the controller's helper rather than getChild; null entries
			// are skipped, and a null list draws no children.
			ArrayList children = LayoutTreeController.getChildren(layout);
			for (int ix = 0; children != null && ix < children.size(); ix++)
			{
				Layout child = (Layout)children.get(ix);
				if(child == null)
				{
					continue;
				}

				// Child bounds are the parent's origin plus the child's own offsets, so positions
				// add up down the tree.
				childBounds.x = bounds.x+child.getOffset(0);
				childBounds.y = bounds.y+child.getOffset(1);
				childBounds.width = child.getSize(0);
				childBounds.height = child.getSize(1);

				paintLayout(g, child, childBounds);
			}
		}
	}

	private boolean sameLayout(Layout l1, Layout l2)
	{
		if (l1 == null || l2 == null)
		{
			return false;
		}
		if (l1.getX() != l2.getX())
		{
			return false;
		}
		if (l1.getY() != l2.getY())
		{
			return false;
		}
		if (!l1.getClass().getName().equalsIgnoreCase(l2.getClass().getName()))
		{
			return false;
		}

		return true;
	}

	private void paintLabel(DrawContext g, Layout layout, Rectangle bounds)
	{
		// Draws the layout's x and y, then its offsets and sizes, 15 units right of and 150 units
		// below the corner of its bounds.
		String detailString = "(x,y,w,h) = (" + layout.getOffset(0) + ", " +
		                      layout.getOffset(1) + ", " + layout.getSize(0) + ", " +
		                      layout.getSize(1) + ")";

		g.drawString("offset : [" + layout.getX() + "," + layout.getY() + "] " + detailString, bounds.x + 15,
		             bounds.y + 150);
	}

	private void addListeners()
	{
		addMouseMotionListener(this);
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
		this.reportPosition(e.getPoint());
	}

	private void reportRect(Rectangle rect)
	{
		// A null rectangle restores the initial label text.
		if (rect != null)
		{
			statusBar
			        .setSelectedRectText("SelectedRect : x=" + rect.x + ", y=" + rect.y + ", w=" + rect.width + ", h=" +
			                             rect.height);
		}
		else
		{
			statusBar.setSelectedRectText("SelectedRect : null");
		}
	}

	private void reportPosition(Point pt)
	{
		if (pt != null)
		{
			// Converted to layout units so the readout uses the same units as the rectangle
			// report.
			statusBar.setPositionText("CurrentPosition : x=" + scaleX(pt.x) + ", y=" + scaleX(pt.y));
		}
		else
		{
			statusBar.setPositionText("CurrentPosition : null");
		}
	}
}
