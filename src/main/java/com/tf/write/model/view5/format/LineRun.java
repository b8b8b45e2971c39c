/*
 * Holds the result of one measureRange call: the index range, total and per-index widths, object
 * height, ascent, descent, whether the run starts with a blank, and why it ended. Shapes laid out
 * while measuring are kept in two places: positionedObjects, keyed by element start index, and
 * layoutBoxes. deferred records that a shape still awaits layout. clearAll drops both collections
 * and clears deferred, so the object can be reused.
 */
package com.tf.write.model.view5.format;

import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.LayoutBoxList;

import java.util.HashMap;

/**
 * 한 줄 조각의 측정 정보를 가진 객체이다.
 * 배치된 객체 목록과 레이아웃 박스 목록을 따로 가지고,
 * deferred 플래그로 나중에 배치할 객체가 있는지 표시한다.
 * @see com.tf.write.model.view5.format.LineMeasurer
 */
class LineRun {

	/**
	 * Indexes
	 */
	int startIndex;
	int endIndex;

	/**
	 * <ul>
	 * <li>전체 길이
	 * <li>각 글자의 길이
	 * <li>객체 높이
	 * <li>ascent
	 * <li>descent
	 * <li>공백문자로 시작하는지.
	 * </ul>
	 */
	float width;
	float charWidths[];

	int objectHeight;
	int ascent;
	int descent;
	boolean isSpace;
	int breakType; // end break condition
	             
	private HashMap positionedObjects;
	private LayoutBoxList layoutBoxes = new LayoutBoxList();
	
	/**
	 * Keeps the first shape stored for an offset; a duplicate returns false and leaves the map
	 * unchanged. The map is created on first use.
	 */
	public boolean putPositionedObject(FloatingShape positionedObject, int offset) {
		Integer offs = new Integer(offset);
		if (positionedObjects == null) {
			positionedObjects = new HashMap();
		}
		if (positionedObjects.containsKey(offs)) {
			return false;
		} else {
			positionedObjects.put(offs, positionedObject);
			return true;
		}
	}
	/**
	 * Returns null until a shape is stored, and again after clearPositionedObjects.
	 */
	public HashMap getPositionedObjects() {
		return positionedObjects;
	}
	public boolean hasPositionedObjects() {
		return (positionedObjects != null) && (positionedObjects.size() > 0);
	}
	
	public boolean addLayoutBox(FloatingShape layoutBox, int offset) {
		return layoutBoxes.add(layoutBox, offset);
	}
	public boolean hasLayoutBoxes() {
		return layoutBoxes.isNotEmpty();
	}
	public LayoutBoxList getLayoutBoxes() {
		return layoutBoxes;
	}
	
	/**
	 * Also clears deferred.
	 */
	void resetLayoutBoxes() {
		layoutBoxes.clear();
		deferred = false;
	}
	
	void clearPositionedObjects() {
		if (positionedObjects != null) {
			positionedObjects = null;
		}
	}
	
	private boolean deferred = false;
	public void markDeferred() {
		deferred = true;
	}
	public boolean isDeferred() {
		return deferred;
	}
	
	/**
	 * Copies only the measured fields. charWidths is shared rather than copied, and breakType, the
	 * shapes and deferred start fresh.
	 */
	LineRun(LineRun info) {
		this(info.startIndex, info.endIndex, info.width, info.charWidths, info.objectHeight, info.ascent, info.descent, info.isSpace);
	}

	LineRun() {
		this(0, 0, 0, null, 0, 0, 0, false);
	}

	LineRun(int start, int end, float width, float widths[], int objectHeight, int ascent, int descent, boolean space) {
		setRunInfo(start, end, width, widths, objectHeight, ascent, descent, space);
	}
	
	/**
	 * descent를 포함한 높이를 구한다.
	 */
	int getLineHeight() {
		// For example, objectHeight 30, ascent 20 and descent 5 give max(30, 20) + 5 = 35.
		return Math.max(objectHeight, ascent) + descent;
	}
	
	/**
	 * Overwrites every measurement field, but not breakType, the positioned objects, the layout
	 * boxes or deferred.
	 */
	void setRunInfo(int start, int end, float width, float widths[], int objectHeight,
		int ascent, int descent, boolean space) {
		
		this.startIndex = start;
		this.endIndex = end;
		this.width = width;
		this.charWidths = widths;
		this.objectHeight = objectHeight;
		this.ascent = ascent;
		this.descent = descent;
		this.isSpace = space;
	}
	
	void clearAll() {
		resetLayoutBoxes();
		clearPositionedObjects();
	}
	
	@Override
	public String toString() {
		return "[start : " + startIndex + ", end : " + endIndex + ", width : " + width + ", widths : "
			+ charWidths + ", objectHeight : " + objectHeight + ", ascent : " + ascent + ", descent : "
			+ descent + ", isSpace : " + isSpace +"]";
	}
}
