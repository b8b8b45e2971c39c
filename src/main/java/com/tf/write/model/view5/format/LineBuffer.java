package com.tf.write.model.view5.format;

import com.tf.write.debug.Debug;
import com.tf.write.model.Element;
import com.tf.write.model.view5.layout.BorderSpec;
import com.tf.write.model.view5.layout.LineLayout;

import java.util.ArrayList;

/**
 * Buffers the elements, anchor and width extents of a line
 *  before the line is created. 
 */
class LineBuffer
{
	// The layout whose width this buffer extends.
	private LineLayout layout = null;
	
	// A buffer of extents added to the base width.
	private ArrayList extents = null;
	/**
	 * Running total of the buffered extent widths, kept in step by addExtent and removeExtent.
	 */
	private int extentSum = 0;	
	// Base width used while extents are buffered.
	private int baseWidth;
	// A buffer for <code>Element</code> objects to be placed on this line.
	private ArrayList elements = null;
	// The <code>Anchor</code> found on this line, if there is any:
	private int anchor = -1;
	// Forced indicates if the line MUST be created, even if empty.
	private boolean forced = false;
	
	/**
	 * Initialize a new LineBuffer() with default values.
	 */
	LineBuffer(LineLayout layout, boolean forced)
	{
		this.layout = layout;
		this.forced = forced;
		
		// The base stays 255 unless the layout already has extents. Then new extents build on the
		// layout's current width.
		baseWidth = 255;
		if (Debug.enabled)
			Debug.check(layout != null);
		// Outside debug mode a null layout fails here with a NullPointerException.
		if (layout.getExtentCount() > 0)
			baseWidth = layout.getWidth();
	}
	
	/**
	 * Check whether the line must be created: it is forced or contains elements. 
	 */	
	public boolean
	isRequired()
	{
		return forced || hasElements();
	}
	
	/**
	 * Check to see if the linebuffer contains any elements. 
	 */
	public boolean
	hasElements()
	{
		return (elements != null && elements.size() > 0);
	}
	
	/**
	 * Add elements to this line. 
	 */
	public void
	addElement(Element element)
	{
		if (elements == null)
			elements = new ArrayList(5);
		elements.add(element);
	}
	
	/**
	 * Get all the elements contained in this line. 
	 */
	public Element[]
	getElements()
	{
		// Returns null, not an empty array, when no element was added.
		if (!hasElements())
			return null;
		
		Element[] e = new Element[elements.size()];
		elements.toArray(e);
		return e;
	}
	
	/**
	 * Set an anchor on this line. 
	 */
	public void
	setAnchor(int startIndex)
	{
		anchor = startIndex;
	}
	
	/**
	 * Get the anchor position on this line.
	 * @returns The offset position of the anchor character.
	 */
	public int
	getAnchor()
	{
		return anchor;
	}

	public void
	addExtent(BorderSpec ext)
	{
		if (extents == null)
			extents = new ArrayList(10);
		extents.add(ext);
		extentSum += ext.getWidth();
	}


	public void
	removeExtent()
	{
		if (hasExtents()) 
		{
			// Removes the most recently added extent. Does nothing when the buffer is empty.
			BorderSpec ext = (BorderSpec)extents.remove(extents.size() -1);
			extentSum -= ext.getWidth();		
		}
	}

	/** 
	 * Clear the extent buffer.
	 */
	public void
	clearExtents()
	{
		// Extents not yet applied to the layout are dropped as well.
		extents = null;
		extentSum = 0;
	}
	
	public boolean
	hasExtents()
	{
		return (extents != null && extents.size() > 0);
	}
	
	/**
	 * Get the actual width that this line used to measure,
	 * 	as a function of its extent buffer.
	 */
	public int
	getWidth()
	{
		// With extents the width is base plus sum, e.g. 255 + 10 + 20 = 285. Without extents it is
		// the layout's own width.
		if (hasExtents()) 
		{
			// Calculate the "correct" width of the line:
			return (baseWidth + extentSum);
		}
		else
		{
			return layout.getWidth();
		}

	}

	public void
	applyExtents(boolean reset)
	{
		if (extents != null)
		{
			// reset replaces the layout's extents, otherwise they are appended. The buffer is
			// kept, so applying twice adds the extents twice.
			if (reset) 
			{
				layout.clearExtents();
			}
			
			for (int i = 0; i < extents.size(); ++i)
			{
				layout.addExtent((BorderSpec)extents.get(i));
			}
		}
	}
	
}
