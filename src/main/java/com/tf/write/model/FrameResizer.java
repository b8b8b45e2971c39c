package com.tf.write.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputListener;
import javax.swing.text.Position;

import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.util.UnitConverter;

/**
 * Previews moving or resizing a frame with an XOR outline while dragging, and commits the result
 * on release. It also shows hover handles over table markers and clears them after a delay.
 */
public class FrameResizer implements MouseInputListener, ActionListener
{
	DocumentEditor editor;
	float zoom;
	
	/* ----- handle resizing ---------*/
	
	RangeHitResult hoverTarget;
	CaretInfo frameBounds;
	int startX, startY, dragW, dragH;
	int mouseX, mouseY;
	int anchorX, anchorY;
	int origY, origX;
	
    /**
     * Fires 1200 ms after the pointer leaves a marker; actionPerformed stops it, so it clears the
     * hover handles only once.
     */
    Timer flusher = new Timer(1200, this);
    public void actionPerformed(ActionEvent e) {
        clearHover();
        flusher.stop();
    }

    public static final int MIN_WIDTH = 287;
    public static final int MIN_HEIGHT = 287;

    /**
     * Count of frame children and grid columns, multiplied by MIN_HEIGHT and MIN_WIDTH to give the
     * smallest resize.
     */
    int minHeightUnits;
    int minWidthUnits;
	int boundsX, boundsY, boundsW, boundsH;
	private int offsetY;
	private int offsetX;
	private int hitMode;

	public FrameResizer(DocumentEditor editor) {
		super();
		this.editor = editor;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	    // A left double click opens the frame dialog even when no frame is under the pointer.
	    if (SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() >= 2) {
	    	com.tf.write.viewer.ui.dlg.FrameDialog.open(editor.getParentFrame());
	    }
	}

	
	private Graphics xorGraphics = null;

	/* ----- a column edge of a table ---------*/

	/** the table whose column edge the pointer is on, or null */
	private RangeHitResult edgeTable;
	/** the grid column left of that edge, and the edge's x in pixels */
	private int edgeColumn = -1;
	private int edgeX;
	/** whether a press on the edge is dragging it */
	private boolean edgeDrag;

	/* ----- the edge of a paragraph's frame (w:framePr) ---------*/

	/** the first paragraph of the frame whose right or bottom edge the pointer is on, or null */
	private Element edgeFrame;
	/** that frame's box in pixels, and its edges under the pointer: 1 the right, 2 the bottom, 3 both */
	private Rectangle frameBox;
	private int frameEdges;
	/** whether a press on the frame's edge is dragging it */
	private boolean frameDrag;
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {

        Point startPt = new Point( e.getX(), e.getY() );        
		LayoutView layoutView = editor.getEditorUI().getLayoutView(editor);
		zoom = layoutView.getScale();        
		mouseX = e.getX();
		mouseY = e.getY();
		if (edgeColumn >= 0 && !onHandle(startPt)) {
			// a column edge: a line follows the pointer until the release
			edgeDrag = true;
			startY = UnitConverter.toPixels(edgeTable.getY(), zoom);
			origY = UnitConverter.toPixels(edgeTable.getHeight(), zoom);
			xorGraphics = editor.getGraphics();
			xorGraphics.setXORMode(Color.white);
			drawDragRect(edgeX, startY, 0, origY, MODE_PREVIEW, xorGraphics);
			return;
		}
		if (edgeFrame != null && !onHandle(startPt)) {
			// a frame's edge: its outline follows the pointer until the release
			frameDrag = true;
			dragW = frameBox.width;
			dragH = frameBox.height;
			xorGraphics = editor.getGraphics();
			xorGraphics.setXORMode(Color.white);
			drawDragRect(frameBox.x, frameBox.y, dragW, dragH, MODE_PREVIEW, xorGraphics);
			return;
		}
		// Without a hover target only the mouse position is updated and no drag mode is set.
		hitMode = 0;
		if (hoverTarget != null) { 

		    // start positions
			startX = UnitConverter.toPixels(hoverTarget.getX(), zoom);
			startY = UnitConverter.toPixels(hoverTarget.getY(), zoom);

			dragW = origX = UnitConverter.toPixels(hoverTarget.getWidth(), zoom);
			dragH = origY = UnitConverter.toPixels(hoverTarget.getHeight(), zoom);
			
			// mouseX/mouseY are shifted by the press point's distance from the frame origin. For
			// example, origin 100 and press 130 give offset 30 and mouseX 160. mouseDragged adds
			// the same offset, so hasMoved compares like with like.
			offsetX = Math.abs(startX - startPt.x);
			offsetY = Math.abs(startY - startPt.y);
			mouseX = startPt.x + offsetX;
			mouseY = startPt.y + offsetY;			
        	
			anchorX = mouseX;
			anchorY = mouseY;
			
			xorGraphics = editor.getGraphics();
			// XOR with white makes a second identical drawRect erase the first, which drawDragRect
			// relies on.
			xorGraphics.setXORMode( Color.white );
			drawDragRect(startX, startY, origX, origY, MODE_PREVIEW, xorGraphics);
			
			Element frame = hoverTarget.getElement();
			// The caret box at the frame start gives the bounds that clamp both moving and
			// resizing.
			frameBounds = layoutView.getCaretInfo(frame.getStart(),frame.getStart());
			
			boundsX = UnitConverter.toPixels(frameBounds.x, zoom);
			boundsY = UnitConverter.toPixels(frameBounds.y, zoom);
			boundsW = UnitConverter.toPixels(frameBounds.width, zoom);
			boundsH = UnitConverter.toPixels(frameBounds.height, zoom);
			
			// the handle under the pointer set the mode (mouseMoved): 11 moves, 12 resizes
			hitMode = editor.getEditMode();
			minHeightUnits = frame.getChildCount();
			minWidthUnits = ModelUtil.getGrid(frame.getAttributes()).getColumnCount();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// MODE_CLEAR ignores these arguments and erases the stored last rectangle. A press that
		// had no frame under it drew none.
		if (xorGraphics != null) {
			drawDragRect(startX + 1, startY - 1, dragW, dragH, MODE_CLEAR, xorGraphics);
			xorGraphics.dispose();
		}
		xorGraphics = null;
		if (edgeDrag) {
			// the column left of the edge takes the distance dragged from the one right of it
			edgeDrag = false;
			Element table = edgeTable.getElement();
			TableLayout.findAt(editor, table.getStart(), false).resizeColumn(edgeColumn,
					UnitConverter.fromPixels(e.getX(), zoom) - UnitConverter.fromPixels(edgeX, zoom));
			edgeColumn = -1;
			return;
		}
		if (frameDrag) {
			frameDrag = false;
			resizeFrame(edgeFrame, UnitConverter.fromPixels(dragW, zoom), UnitConverter.fromPixels(dragH, zoom));
			edgeFrame = null;
			return;
		}
		
		if (hoverTarget != null && hoverTarget instanceof RangeHitResult) {
		    // hit mode 11 moves the frame, 12 resizes it
		    if(hitMode == 11) {
		        // A release within 5 pixels counts as a click, so the frame is selected instead of
		        // moved.
		        if(!hasMoved()){
		            Element frame = hoverTarget.getElement();		    
		            ActionDispatcher.selectFrame(editor, frame, false);
		            editor.repaint();
		            return;
		        }
			    Element frame = hoverTarget.getElement();		    
			    BoxModel bm = new BoxModel();
			    bm.setHorizontalAnchor(3);
			    bm.setVerticalAnchor(3);
			    // The new position is the pointer in document units, relative to the bounds
			    // origin.
			    int x = UnitConverter.fromPixels(mouseX, zoom) - frameBounds.x;
				int y = UnitConverter.fromPixels(mouseY, zoom) - frameBounds.y;				
			    bm.setLeft( x, false);
			    bm.setTop( y, false);
			    XMLDocument doc = (XMLDocument) editor.getModel();
			    AttributeSetWrapper wrap = new AttributeSetWrapper();
			    ModelUtil.setBoxModel(wrap, bm);
			    doc.setElementAttributes(frame, wrap, false);			    
			    editor.moveCaret(frame.getStart());
			    final Document finalDoc = editor.getLayoutDocument();
				// The refresh is deferred until the current mouse event has finished.
				SwingUtilities.invokeLater(new Runnable(){public void run(){finalDoc.refresh();}});
			}
			else if(hitMode == 12) {
				Element frame = hoverTarget.getElement();
				TableLayout tl = TableLayout.findAt(editor, frame.getStart(), false);
			    tl.resize(UnitConverter.fromPixels(dragW, zoom), UnitConverter.fromPixels(dragH, zoom), hoverTarget.getHandle());
			    editor.moveCaret(frame.getStart());
			    final Document finalDoc = editor.getLayoutDocument();
				SwingUtilities.invokeLater(new Runnable(){public void run(){finalDoc.refresh();}});
			}
		}
	}

	/** @return false while the mouse is still within 5 pixels of the press point */
	public boolean hasMoved() {
	    // The comparisons are strict. With anchorX 100, a mouseX from 96 to 104 is not a move, but
	    // 95 or 105 is.
	    if (mouseX > anchorX - 5 && mouseX < anchorX + 5
	            && mouseY > anchorY - 5 && mouseY < anchorY + 5) {
	        return false;
	    }
	    return true;
	}
	            
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		if (edgeDrag) {
			drawDragRect(e.getX(), startY, 0, origY, MODE_MOVE, xorGraphics);
			return;
		}
		if (frameDrag) {
			// the edges under the pointer follow it, down to the smallest frame
			int min = UnitConverter.toPixels(MIN_WIDTH, zoom);
			dragW = (frameEdges & 1) != 0 ? Math.max(min, e.getX() - frameBox.x) : frameBox.width;
			dragH = (frameEdges & 2) != 0 ? Math.max(min, e.getY() - frameBox.y) : frameBox.height;
			drawDragRect(frameBox.x, frameBox.y, dragW, dragH, MODE_MOVE, xorGraphics);
			return;
		}
		if (hitMode == 11) {
			mouseX = e.getX() + offsetX;
			mouseY = e.getY() + offsetY;
		    // The tests use the raw event position, not the offset one. The right clamp runs after
		    // the left one, and the top after the bottom, so those win when both apply.
		    if (e.getX() < boundsX) { 
			    mouseX = boundsX;
		    }
		    if (e.getX() + origX > boundsX + boundsW) { 
			    mouseX = boundsX + boundsW - origX;
		    }
		    if (e.getY() + origY > boundsY + boundsH ) { 
			    mouseY = boundsY + boundsH - origY;
		    }
		    if (e.getY() < boundsY) { 
			    mouseY = boundsY;
		    }

			drawDragRect(mouseX, mouseY, origX, origY, MODE_MOVE,
					xorGraphics);
		} else if (hitMode == 12) {
			// The minimum-size checks come after the bounds clamps, so the minimum wins when the
			// bounds are smaller.
			dragW = e.getX() - startX;
			dragH = e.getY() - startY;
		    if (e.getX() > boundsX + boundsW) { 
			    dragW = boundsW - (startX -  boundsX);
		    }
		    if (e.getY() > boundsY + boundsH) { 
			    dragH = boundsH - (startY -  boundsY);
		    }
		    if( e.getY() - startY < UnitConverter.toPixels(MIN_HEIGHT, zoom) * minHeightUnits ) {
			    dragH = UnitConverter.toPixels(MIN_HEIGHT, zoom) * minHeightUnits;
		    }
		    if( e.getX() - startX < UnitConverter.toPixels(MIN_WIDTH, zoom) * minWidthUnits ) {
			    dragW = UnitConverter.toPixels(MIN_WIDTH, zoom) * minWidthUnits;
		    }
			// Erasing uses the stored last rectangle, so the +1/-1 shift here does not leave a
			// trace of the unshifted preview.
			drawDragRect( startX + 1, startY - 1, dragW, dragH, MODE_MOVE, xorGraphics);
		}
	}
	
	/* hover control handling */
	boolean dirty = false;
	Rectangle handleRect = new Rectangle();
	Rectangle hoverRect = new Rectangle();
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		Point pt = new Point(e.getX(), e.getY()); 
		Position.Bias[] tmpBias = new Position.Bias[1];
		HitInfo hitInfo = editor.getEditorUI().hitTest(editor, pt, tmpBias);
		Element last = hoverTarget != null ? hoverTarget.getElement() : null;
		if (hitInfo != null && hitInfo.getTarget() instanceof TableMarker) {			
			hoverTarget = editor.getEditorUI().findRange(pt, tmpBias); 
			// Handles are painted only while not dirty, so they are drawn once each time the
			// pointer enters a marker.
			if (hoverTarget != null && (!dirty || ( last != null && !last.equals(hoverTarget.getElement())))) {		
				// Repainting the previous handle areas first erases the old handles before the new
				// rectangles are set.
				editor.paintImmediately( handleRect.x, handleRect.y, handleRect.width + 1, handleRect.height + 1 );
				editor.paintImmediately( hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height );
			    float zoom = editor.getZoomFactor();
			    hoverTarget.getElement();
				dirty = true;
				flusher.stop();
				int hoverX = UnitConverter.toPixels(hoverTarget.getX(), zoom);
				int hoverY = UnitConverter.toPixels(hoverTarget.getY(), zoom);
				// A 12x12 handle sits above and to the left of the range origin.
				handleRect.setBounds( hoverX - 12,  hoverY - 12, 12, 12 );
				editor.paintImmediately( handleRect.x, handleRect.y, handleRect.width + 1, handleRect.height + 1 );
				hoverX = UnitConverter.toPixels( hoverTarget.getX() - 105, zoom );
				int hoverW = UnitConverter.toPixels(hoverTarget.getWidth(), zoom); 
				int hoverH = UnitConverter.toPixels(hoverTarget.getHeight(), zoom); 
				// A 7x7 box near the bottom-right corner, with x first shifted by 105 document
				// units.
				hoverRect.setBounds( hoverX + hoverW, hoverY + hoverH, 7, 7 );
				editor.paintImmediately( hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height );
				paintHandles();
			}
		}
		else if( dirty && !onHandle(pt) ) {
			// Stores the point for clearHover and restarts the timer, so the handles clear after
			// the delay.
			dirty = false;
			lastPoint = pt;
			flusher.restart();
		}
		findEdge(pt);
		findFrameEdge(pt);
		updateMode(pt);
	}

	/**
	 * Finds the frame of a paragraph (w:framePr) on the page under the point whose right or
	 * bottom edge the point is on (within 3 pixels), off a table's edge and handles.
	 */
	private void findFrameEdge(Point pt) {
		edgeFrame = null;
		EditorContext context = editor.getEditorUI() instanceof WriteTextUI ? ((WriteTextUI) editor.getEditorUI()).getContext() : null;
		if (edgeColumn >= 0 || onHandle(pt) || context == null) {
			return;
		}
		XMLDocument doc = editor.getDocument();
		int index = context.getPageIndex(editor.viewToModel(pt));
		LayoutContext page = context.getPage(index);
		Rectangle bounds = context.getPageBounds(index, new Rectangle(0, 0, editor.getWidth(), editor.getHeight()));
		for (int p = page.getStart(); p < Math.min(page.getEnd(), doc.getLength());) {
			Element para = doc.getParagraphElement(p);
			FrameProperties frame = ModelUtil.getFrameProperties(para.getAttributes());
			Rectangle r = frame != null ? page.getRectangle(para.getStart()) : null;
			if (r != null) {
				// the frame without the room it keeps around it for the text
				int h = frame.getHspace() != null ? frame.parseHspace() : 0;
				int v = frame.getVspace() != null ? frame.parseVspace() : 0;
				Rectangle box = UnitConverter.toScreen(new Rectangle(r.x + h, r.y + v, r.width - 2 * h, r.height - 2 * v),
						context.getScale());
				box.translate(bounds.x, bounds.y);
				int right = box.x + box.width;
				int bottom = box.y + box.height;
				frameEdges = (Math.abs(pt.x - right) <= 3 && pt.y >= box.y && pt.y <= bottom ? 1 : 0)
						| (Math.abs(pt.y - bottom) <= 3 && pt.x >= box.x && pt.x <= right ? 2 : 0);
				if (frameEdges != 0) {
					edgeFrame = para;
					frameBox = box;
					return;
				}
			}
			p = para.getEnd();
		}
	}

	/**
	 * Gives the paragraphs of the frame the width and height dragged, on the edges that were,
	 * and lays the document out again.
	 */
	private void resizeFrame(Element para, int width, int height) {
		FrameProperties f = ModelUtil.getFrameProperties(para.getAttributes());
		FrameProperties resized = new FrameProperties(f.getDrop(), f.getLines(),
				(frameEdges & 1) != 0 ? Integer.toString(width) : f.getWidth(),
				(frameEdges & 2) != 0 ? Integer.toString(height) : f.getHeight(), f.getVspace(), f.getHspace(),
				f.getWrap(), f.getHanchor(), f.getVanchor(), f.getX(), f.getXalign(), f.getY(), f.getYalign(),
				f.getHrule(), f.getLock());
		XMLDocument doc = editor.getDocument();
		int end = para.getEnd();
		while (end < doc.getLength() && f.equals(ModelUtil.getFrameProperties(doc.getParagraphElement(end).getAttributes()))) {
			end = doc.getParagraphElement(end).getEnd();
		}
		AttributeSetWrapper wrap = new AttributeSetWrapper();
		wrap.addAttribute(ModelUtil.FRAME_PROPERTIES, resized);
		doc.setParagraphAttributes(para.getStart(), end - para.getStart(), wrap, false);
		Document layoutDocument = editor.getLayoutDocument();
		SwingUtilities.invokeLater(new FlushTask(this, layoutDocument));
		SwingUtilities.invokeLater(new RefreshTask(this, layoutDocument));
	}

	/**
	 * Finds the column edge of a table the point is on (within 2 pixels, between the table's top
	 * and bottom), off the handles.
	 */
	private void findEdge(Point pt) {
		edgeColumn = -1;
		RangeHitResult table = onHandle(pt) ? null : editor.getEditorUI().findRange(pt, new Position.Bias[1]);
		if (table == null) {
			return;
		}
		float zoom = editor.getZoomFactor();
		int top = UnitConverter.toPixels(table.getY(), zoom);
		if (pt.y < top || pt.y > top + UnitConverter.toPixels(table.getHeight(), zoom)) {
			return;
		}
		int[] grid = ModelUtil.getTableGrid(table.getElement()).getWidths();
		int x = table.getX();
		for (int c = 0; grid != null && c < grid.length; c++) {
			x += grid[c];
			if (Math.abs(pt.x - UnitConverter.toPixels(x, zoom)) <= 2) {
				edgeTable = table;
				edgeColumn = c;
				edgeX = UnitConverter.toPixels(x, zoom);
				return;
			}
		}
	}

	/** Whether the point is on the move handle or the resize box of the table hovered. */
	private boolean onHandle(Point pt) {
		return hoverTarget != null && (handleRect.contains(pt) || hoverRect.contains(pt));
	}

	/**
	 * On the move handle a press moves the table (mode 11), on the resize box or a column edge it
	 * resizes it, on a frame's edge the frame (mode 12); off them the editor goes back to editing
	 * text.
	 */
	private void updateMode(Point pt) {
		int mode = !onHandle(pt) ? (edgeColumn >= 0 || edgeFrame != null ? 12 : ViewState.TEXT) : handleRect.contains(pt) ? 11 : 12;
		int now = editor.getEditMode();
		if (mode != ViewState.TEXT) {
			// the handles stay while the pointer is on them
			flusher.stop();
			editor.getModeSupport().setMode(mode);
			editor.setCursor(java.awt.Cursor.getPredefinedCursor(mode == 11 ? java.awt.Cursor.MOVE_CURSOR
					: onHandle(pt) || frameEdges == 3 && edgeFrame != null ? java.awt.Cursor.SE_RESIZE_CURSOR
					: frameEdges == 2 && edgeFrame != null ? java.awt.Cursor.S_RESIZE_CURSOR : java.awt.Cursor.E_RESIZE_CURSOR));
		} else if (now == 11 || now == 12) {
			editor.getModeSupport().setMode(mode);
		}
	}

	/** Draws the move handle (a box with a cross) and the resize box of the table hovered. */
	private void paintHandles() {
		Graphics g = editor.getGraphics();
		if (g == null) {
			return;
		}
		g.setColor(Color.white);
		g.fillRect(handleRect.x, handleRect.y, handleRect.width, handleRect.height);
		g.fillRect(hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height);
		g.setColor(Color.darkGray);
		g.drawRect(handleRect.x, handleRect.y, handleRect.width, handleRect.height);
		g.drawLine(handleRect.x + 3, handleRect.y + 6, handleRect.x + 9, handleRect.y + 6);
		g.drawLine(handleRect.x + 6, handleRect.y + 3, handleRect.x + 6, handleRect.y + 9);
		g.drawRect(hoverRect.x, hoverRect.y, hoverRect.width - 1, hoverRect.height - 1);
		g.dispose();
	}
	
	private static BasicStroke dashStroke =
		new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0,
			new float[] { 1, 1, 1, 1, 1, 3 }, 0);
	
	  private int lastX;
	  private int lastY;
	  private int lastW;
	  private int lastH;
	  private static final int MODE_PREVIEW = 1;
	  private static final int MODE_MOVE = 2;
	  private static final int MODE_CLEAR = 3;
	  
	/**
	 * MODE_PREVIEW draws without erasing, so it must start each drag. MODE_MOVE erases the last
	 * rectangle and then draws the new one.
	 */
	private void drawDragRect(int x, int y, int w, int h, final int MODE, Graphics gr) {
	 	Graphics2D g = (Graphics2D) gr;
		g.setStroke(dashStroke);
	  	
	  	if (MODE == MODE_PREVIEW) {
	  		lastX = x; lastY = y; lastW = w; lastH = h;
		  	g.drawRect(lastX, lastY, lastW, lastH);
	  	}
	  	else if (MODE == MODE_MOVE) {
	  		// Clear last
		  	g.drawRect(lastX, lastY, lastW, lastH);
		  	// Reassign last to this location
		  	lastX = x; lastY = y; lastW = w; lastH = h;
		  	// Draw this location
		  	g.drawRect(lastX, lastY, lastW, lastH);	  			  		
	  	}
	  	else if (MODE == MODE_CLEAR) {
	  		// Clear last
		  	g.drawRect(lastX, lastY, lastW, lastH);
	  	}
	}

	private Point lastPoint;
		
	/**
	 * Repaints the last handle rectangles; their bounds are not reset here.
	 */
	protected void clearHover() {
		if (xorGraphics == null) {
			// no press on a handle is going on: the cleared handles take no press
			hoverTarget = null;
		}
		if (editor != null && editor.getEditorUI() != null) {
			editor.getEditorUI().refreshHover(lastPoint);
			editor.paintImmediately( handleRect.x, handleRect.y, handleRect.width + 1, handleRect.height + 1 );
			editor.paintImmediately( hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height );
		}
	}

}
