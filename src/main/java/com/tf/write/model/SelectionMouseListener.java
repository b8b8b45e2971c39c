/*
 * Mouse listener that, in paragraph mode, turns a press into a selection. The selection runs from
 * the pressed model position across the following paragraphs that share equal frame properties. In
 * character mode a press does nothing here. setMode switches the mode and returns the listener, so
 * it can be chained when registering.
 */
package com.tf.write.model;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.text.Position;

import com.tf.write.debug.Debug;

class SelectionMouseListener extends MouseInputAdapter {
	final WriterMouseHandler editor;

	private static final short MODE_CHAR = 0;
	private static final short MODE_PARAGRAPH = 1;
	/**
	 * Starts in character mode; only setMode changes it.
	 */
	private short mode = MODE_CHAR;
	
	SelectionMouseListener(final WriterMouseHandler handler) {
		super();
		editor = handler;
		mode = MODE_CHAR;
	}
	
	/**
	 * Set the selection mode for the caret.
	 */
	public MouseInputListener setMode(final short mode_) {
		mode = mode_;
		return this;
	}
	
	@Override
    public void mousePressed(final MouseEvent ev) {
		switch (mode) {
		case MODE_PARAGRAPH:
			// Maps the press point to a model position with forward bias; the selection starts
			// there, not at the paragraph start.
			final int startPos = WriterMouseHandler.getEditor(editor).getView()
			                .viewToModel(WriterMouseHandler.getEditor(editor),
			                        ev.getPoint(),
			                        new Position.Bias[] { Position.Bias.Forward },
                                    5);
			int endPos = startPos;
			int pos2 = startPos;
			
			final XMLDocument doc = (XMLDocument) WriterMouseHandler.getEditor(editor).getDocument();
			FrameProperties frame = null;
			
			// extend the selection over the following paragraphs with the same frame
			while (pos2 < doc.getLength()) {
				final Element element = doc.getElement(pos2, XML.Tag.p);
				FrameProperties frame1 = ModelUtil.getFrameProperties(element.getAttributes());
				if (frame == null) {
					frame = frame1;
				}
				if (frame != null && frame1 != null && frame.equals(frame1)) {
					endPos = element.getEnd();
					pos2 = element.getEnd();
					frame = frame1;
				} else {
					break;
				}
			}
			
			if (Debug.checksEnabled) {
				Debug.check(startPos != endPos);
			}
			// The selection is set before the caret update and repaint, so both reflect the new
			// range.
			WriterMouseHandler.getEditor(editor).select(startPos, endPos);
			WriterMouseHandler.getEditor(editor).getCaret().update(7);
			WriterMouseHandler.getEditor(editor).repaint();
			break;
		}
	}
}
