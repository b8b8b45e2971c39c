package com.tf.write.model;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import com.tf.write.debug.Debug;

/**
 * Abstract class for writing a segmented range which can be a portion of the entire document.
 * If the segment is partial, then check visitElement().
 */
public abstract class SegmentFilter extends ActionResolver {
	
	//////////////////////////////////////////////////////////
	// Fields
	//////////////////////////////////////////////////////////	
	/** line separator CR+LF */ 
	protected static final String LINE_SEPARATOR = Character.toString('\r') + '\n';	
	/** the reference of object which has a list of range */
	protected Range[] segments;
	/**
	 * One ElementRangeSet per container, in range order. Consecutive ranges with the same
	 * container share a set.
	 */
	protected Vector segmentList;
	/** be true if a segment information is existed. */
	protected boolean segmented = false;
	protected ElementRangeSet rangeSet;
	protected Range currentSegment;
	
	
	//////////////////////////////////////////////////////////
	// Methods // Methods // Methods // Methods // Methods // 
	//////////////////////////////////////////////////////////
	/**
	 * If you need to serialize only the partial segments from the text, then you should set the document range.
	 * 
	 * @param out The stream to serialize the document into. 
	 * @param model The model to lock down for reading.
	 * @param range The range of character positions to write out cant be null.
	 * @see #visitElement(Element)
	 */
	public SegmentFilter(final Writer out, final DocumentLimits model, final Range[] range) {
		super(out, model);		
		// The array is kept as given, not copied. It must hold at least one range, because
		// buildSegments reads the first segment.
		segments = range;
		segmentList = new Vector();
		segmented = true;
		buildSegments();
	}
	
	/**
	 * Constructs the SegmentFilter with the DocumentLimits.
	 * 
	 * @param out The stream to write out content to.
	 * @param model The model to lock down for reading.
	 */
	public SegmentFilter(final Writer out, final DocumentLimits model) {
		super(out, model);
	}
	
	/**
	 * 
	 * @param out The stream to write out content to.
	 * @param model The model to lock down for reading.
	 * @param pos0 the start position.
	 * @param pos1 the end position.
	 */
	public SegmentFilter(final Writer out, final DocumentLimits model, final int pos0, final int pos1) {
		super(out, model, pos0, pos1);
	}
	
	/**
	 * 
	 * @param out The stream to write out content to.
	 * @param element the reference element object. All visiting elements are enclosed in this element.
	 */
	public SegmentFilter(final Writer out, final Element element) {
		super(out, element);
	}
	
	/**
	 * 
	 * @param out The stream to write out content to.
	 * @param element the reference element object. All visiting elements are enclosed in this element.
	 * @param pos0 the start position.
	 * @param pos1 the end position.
	 */
	public SegmentFilter(final Writer out, final Element element, final int pos0, final int pos1) {
		super(out, element, pos0, pos1);
	}
	
	/**
	 * Main start method of a writing process.
	 * 
	 * @throws IOException
	 */
	@Override
    public abstract void write() throws IOException;               
	
	/**
	 * Each element is checked by this method. If the subclass needs to skip
	 * a specific portion, then the element is skipped.
	 */
	@Override
    public boolean visitElement(final Element element) {
		// Unsegmented filters accept every element.
		if (segmented) {                                
			Range range;
			int rx0, rx1;
			for (int i=0; i < rangeSet.size(); i++) {	
				range = rangeSet.getRange(i);
				rx0= range.start();
				rx1= range.end();				
				// Overlap test with half-open ranges. Element [10,20) overlaps range [15,30)
				// through the second clause, but not range [20,30).
				if (((element.getStart() >= rx0) && (element.getStart() < rx1))
					|| ((rx0 >= element.getStart()) && (rx0 < element.getEnd()))) {
					return true;
				}				
			}			            
		} else {
			return true;
		}  
		return false;
	}
	
	/**
	 * Returns <code>true</code>, the element intersects the range.
	 * @param element
	 * @param range
	 * @return
	 */
	protected boolean intersects(final Element element, final Range range) {		
		final int rx0 = range.start();
		final int rx1 = range.end();				
		
		// Same overlap test as visitElement, applied to one range.
		if (((element.getStart() >= rx0) && (element.getStart() < rx1))
			|| ((rx0 >= element.getStart()) && (rx0 < element.getEnd()))) {
			return true;
		}
		
		return false;
	}
	
	protected ElementRangeSet getSegmentAt(final int pos) {
		// Indexes past the end give null; negative ones are not guarded.
		if (pos > segmentList.size() - 1) {
			return null;
		}
	    
		return (ElementRangeSet) segmentList.get(pos);
	}
	
	protected ElementRangeSet getLastSegment() {
		if (segmentList.size() == 0) {
			return null;
		}
		
		return (ElementRangeSet) segmentList.get(segmentList.size() - 1);
	}
	
	protected boolean isSegmentTag(final Element element) {
		final Object tag = element.getAttributes().getAttribute(ModelUtil.TAG_KEY);
		
		if (tag instanceof XML.Tag) {
			final XML.Tag xmlTag = (XML.Tag) tag;
			// Segment containers: body, header, footer, notes, table cells, annotations and text
			// boxes.
			if (xmlTag == XML.Tag.body || xmlTag == XML.Tag.EDITOR_CONTEXT || xmlTag == XML.Tag.hdr || xmlTag == XML.Tag.ftr 
			 		|| xmlTag == XML.Tag.footnote || xmlTag == XML.Tag.endnote) {
				return true;
			} else if (xmlTag == XML.Tag.tc) {
				return true;
			} else if (xmlTag == XML.Tag.annotation) {
				return true;
			} else if  (xmlTag == XML.Tag.textbox) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isSegmented() {
		return segmented;
	}
	
	public Range[] getSegments() {
		// The caller's array itself, as passed to the constructor.
		return segments;
	}
	
	protected void buildSegments() {
		final XMLDocument doc = getDocument();		
		int rangeIdx = 0;
		
		//
		// construct element and it's belonged ranges
		// 
		while (rangeIdx < segments.length) {
			// Starts from the parent of the leaf element at the range start.
			Element containerElement = getDocument().getElementAt(
					segments[rangeIdx].start()).getParent();
			// walk up to the segment container enclosing the range; a cell that
			// exactly matches the range is skipped in favour of its ancestors
			while (true) {
				// Climbs until a segment container covers the whole range. A cell spanning exactly
				// the range is skipped in favour of its ancestors. Nothing stops the climb before
				// the root.
				if (containerElement.getStart() <= segments[rangeIdx].start()
					&& containerElement.getEnd() >= segments[rangeIdx].end()
					&& isSegmentTag(containerElement)
					&& (containerElement.getAttributes()
					        .getAttribute(ModelUtil.TAG_KEY) != XML.Tag.tc
						|| containerElement.getStart() != segments[rangeIdx].start()
						|| containerElement.getEnd() != segments[rangeIdx].end())) {
					break;
				}
				containerElement = containerElement.getParent();
			}
			ElementRangeSet iSet = null;
			// Only the most recent set is reused, so a container that recurs after another one
			// gets a new set.
			if (getLastSegment() != null && containerElement == getLastSegment().getElement()) {
				iSet = getLastSegment();
			} else {
				iSet = new ElementRangeSet(getDocument(), containerElement);
				segmentList.add(iSet);
			}
			
			iSet.add(segments[rangeIdx]);
			rangeIdx++;
		}

		// Special handling applies only when the first and last containers are both table cells.
		if (getTag(getSegmentAt(0).getElement()).equals(XML.Tag.tc) &&
			getTag(getLastSegment().getElement()).equals(XML.Tag.tc)) {
			// Currently, the range is selected inner a cell 
			
			if (segmentList.size() > 1) {
				// Both end cells must sit in the same nearest table.
				if (getTag(getSegmentAt(segmentList.size() -1).getElement()).equals(XML.Tag.tc) &&				
					findNextSiblingWithTag(getSegmentAt(0).getElement(), XML.Tag.tbl)
					== findNextSiblingWithTag(getSegmentAt(segmentList.size() -1).getElement(), XML.Tag.tbl)) {
					final Element topParent = findNextSiblingWithTag(getSegmentAt(0).getElement(), XML.Tag.tbl);
					Element commonCell = null;
					int curRow = -1;
					int curCol = -1;
					int nextRow = -1;
					int nextCol = -1;                
					// Each cell must follow the previous one: the next column in the same row, or
					// any column of the next row. (0,2) then (0,3) or (1,0) passes; (0,4) aborts.
					for (int jj =0;jj < segmentList.size();jj++) {						
						final Element element = getSegmentAt(jj).getElement();
						if (jj == 0) {
							commonCell = findNextSiblingWithTag(element, XML.Tag.tr);
		                    curRow = topParent.getChildOffset(element.getStart());
		                    curCol = commonCell.getChildOffset(element.getStart());
						} else {
							
							if (getTag(element).equals(XML.Tag.tc)) {
								if (topParent == findNextSiblingWithTag(element, XML.Tag.tbl)) {									
									final Element row = findNextSiblingWithTag(element, XML.Tag.tr);
				                    nextRow = topParent.getChildOffset(element.getStart());
				                    nextCol = row.getChildOffset(element.getStart());
				                    if (curRow == nextRow) {                	
				                    	if (curCol + 1 == nextCol) {
				                    		commonCell = row;
				                    		curRow = nextRow;
				                    		curCol = nextCol;
				                    		
				                    	} else {
				                    		// Returning leaves the per-cell sets as built above.
				                    		return;	// don't build segments.				                    				                    	
				                    	}
				                    } else if (curRow + 1 == nextRow) {
				                    	commonCell = row;
				                    	curRow = nextRow;
										curCol = nextCol;
				                    } else {
				                    	return;	// don't build segments.
				                    }
								} else {
									return; // don't build segments.
								}
							} else {
								return; // don't build segments.
							}							
						}
						
					}					
					// A contiguous cell run collapses into one set on the table's parent that
					// holds every range.
					segmentList = new Vector();
					final ElementRangeSet newRangeSet = new ElementRangeSet(doc, topParent.getParent());
					for (int n=0; n < segments.length; n++) {
	            		newRangeSet.add(segments[n]);	            		
	            	}
					segmentList.add(newRangeSet);
				}
			} else if (segmentList.size() == 1) {
				// if range in the one entire cell 
				final ElementRangeSet iSet = getSegmentAt(0);				
				if (iSet.size() == 1) {
					final Element element = iSet.getElement();
					final Range range = iSet.getRange(0);
					
					if (element.getStart() == range.start() && 
					    element.getEnd() == range.end()) {
						segmentList = new Vector();
						final ElementRangeSet newRangeSet = new ElementRangeSet(
								doc, findNextSiblingWithTag(element, XML.Tag.tbl));
						newRangeSet.add(segments[0]);	            		
						segmentList.add(newRangeSet);
					}
				}
				return;
			}
		}
	}
	
	public XMLDocument getDocument() {
		// The model must be an XMLDocument; other models fail this cast.
		return (XMLDocument) super.getModel();                
	}
	
	protected XML.Tag getTag(final Element element) {
		return (XML.Tag) element.getAttributes().getAttribute(ModelUtil.TAG_KEY);
	}
	
	/**
	 * Despite the name, this climbs ancestors from the parent. It returns null at wordDocument, so
	 * every chain is assumed to reach it.
	 */
	protected Element findNextSiblingWithTag(final Element element, final XML.Tag tag) {
		Element rt = element.getParent();
		while (true) {			
			if (getTag(rt) == tag) {
				return rt;
			} else if (getTag(rt) == XML.Tag.wordDocument){
				return null;
			}
			
			rt =rt.getParent();
		}
	}
	
	/**
	 * True when element1 is a strict ancestor of element2; an element is not its own ancestor.
	 */
	protected boolean isAfter(final Element element1, final Element element2) {
		
		Element parent = element2.getParent();
		while (parent != null) {
		     if (element1.equals(parent)) {
		    	 return true;
		     }
		     parent = parent.getParent();
		}
		
		return false;
	}
	
	//
	// fragment interface 
	// 
	
	public TextBuffer getTextRange(final Element paraE) {
		// Paragraphs from another document give null.
		if (paraE.getDocument() != getModel()) {
			return null;
		}
		final TextBuffer value = new TextBuffer();
		int x0 = -1;
		int x1 = -1;			
		
		// support the callee to know the text range.
		if (segmented) {
			// Clips to the first intersecting segment only. Paragraph [10,40) with segment [25,60)
			// yields text [25,40).
			final Range[] segs = getSegments();
			final int ex0 = paraE.getStart();
			final int ex1 = paraE.getEnd();
			
			for (int i=0; i < segs.length; i++){							
				if (this.intersects(paraE, segs[i])) {
					final int sx0 = segs[i].start();
					final int sx1 = segs[i].end();
					x0 = sx0 > ex0 ? sx0 : ex0;
					x1 = sx1 < ex1 ? sx1 : ex1;
					break;
				}
			}
									
		} else {
			x0 = paraE.getStart();											
			x1 = paraE.getEnd();									
		}
		
		// If no segment intersects, x0 and x1 both stay -1.
		if (Debug.checksEnabled)
			Debug.check(x0< x1, "Element e에 해당하는 Segment 길이가 0입니다!!!");
		
		try {
			paraE.getDocument().getText(x0, x1 - x0, value);
		} catch (final DocumentException e) {
			if (Debug.checksEnabled)
				Debug.check(false, "BadLocationException is occured!!");
			// On a bad location, null is returned instead of partial text.
			return null;
		}			
					
		return value;
	}		

}
