/*
 * Holds fifteen frame property values exactly as given, with null meaning unset, and turns them
 * into a FramePr. buildFramePr passes each non-null value through a matching parse method. Those
 * methods read the value's toString() form and turn it into a number, an int code or, for lock, a
 * boolean. Keyword parsers map unknown text to a default code. When Debug is enabled and the text
 * is non-empty, they print it and fail a Debug check. equals and hashCode work on all fifteen raw
 * values, so instances built separately from the same values match.
 */
package com.tf.write.model;

import com.tf.write.debug.Debug;
import com.tf.writefilter.xmlmodel.w.FramePr;

public class FrameProperties {
	
	/**
	 * Values are kept unconverted; every parser reads value.toString(), and buildFramePr skips a
	 * property whose value is null.
	 */
	private Object drop;
	private Object lines;
	private Object width;
	private Object height;
	private Object vspace;
	private Object hspace;
	private Object wrap;
	private Object hanchor;
	private Object vanchor;
	private Object x;
	private Object xalign;
	private Object y;
	private Object yalign;
	private Object hrule;
	private Object lock;
	
	
	public FrameProperties() {
		// Every property starts null, so buildFramePr on such an instance calls no setter on the
		// new FramePr.
		this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
	}
	
	/**
	 * Arguments are stored without conversion or checks, so bad text only shows up later in
	 * buildFramePr, a parse method or hasPositiveSize.
	 */
	public FrameProperties(Object drop, Object lines, Object width,
			Object height, Object vspace, Object hspace, Object wrap,
			Object hanchor, Object vanchor, Object x, Object xalign, Object y,
			Object yalign, Object hrule, Object lock) {
		super();
		this.drop = drop;
		this.lines = lines;
		this.width = width;
		this.height = height;
		this.vspace = vspace;
		this.hspace = hspace;
		this.wrap = wrap;
		this.hanchor = hanchor;
		this.vanchor = vanchor;
		this.x = x;
		this.xalign = xalign;
		this.y = y;
		this.yalign = yalign;
		this.hrule = hrule;
		this.lock = lock;
	}
	/**
	 * @return the drop
	 */
	public Object getDrop() {
		return this.drop;
	}
	/**
	 * @return the lines
	 */
	public Object getLines() {
		return this.lines;
	}
	/**
	 * @return the width
	 */
	public Object getWidth() {
		return this.width;
	}
	/**
	 * @return the height
	 */
	public Object getHeight() {
		return this.height;
	}
	/**
	 * @return the vspace
	 */
	public Object getVspace() {
		return this.vspace;
	}
	/**
	 * @return the hspace
	 */
	public Object getHspace() {
		return this.hspace;
	}
	/**
	 * @return the wrap
	 */
	public Object getWrap() {
		return this.wrap;
	}
	/**
	 * @return the hanchor
	 */
	public Object getHanchor() {
		return this.hanchor;
	}
	/**
	 * @return the vanchor
	 */
	public Object getVanchor() {
		return this.vanchor;
	}
	/**
	 * @return the x
	 */
	public Object getX() {
		return this.x;
	}
	/**
	 * @return the xalign
	 */
	public Object getXalign() {
		return this.xalign;
	}
	/**
	 * @return the y
	 */
	public Object getY() {
		return this.y;
	}
	/**
	 * @return the yalign
	 */
	public Object getYalign() {
		return this.yalign;
	}
	/**
	 * @return the hrule
	 */
	public Object getHrule() {
		return this.hrule;
	}
	/**
	 * @return the lock
	 */
	public Object getLock() {
		return this.lock;
	}
	
	/**
	 * Prints all fifteen values in a fixed order, null ones as "null"; width and height are
	 * labelled w and h.
	 */
	public final String toString() {
		return "drop=" + getDrop() + ", "
			+ "lines=" + getLines() + ", "
			+ "w=" + getWidth() + ", "
			+ "h=" + getHeight() + ", "
			+ "vspace=" + getVspace() + ", "
			+ "hspace=" + getHspace() + ", "
			+ "wrap=" + getWrap() + ", "
			+ "hanchor=" + getHanchor() + ", "
			+ "vanchor=" + getVanchor() + ", "
			+ "x=" + getX() + ", "
			+ "xalign=" + getXalign() + ", "
			+ "y=" + getY() + ", "
			+ "yalign=" + getYalign() + ", "
			+ "hrule=" + getHrule() + ", "
			+ "lock=" + getLock();
	}
	
	/**
	 * Only non-null values reach a setter, so unset properties keep whatever FramePr starts with.
	 * Lines, width, height, vspace and hspace go through Integer.parseInt and throw
	 * NumberFormatException on non-numeric text. x and y fall back to 0 instead.
	 */
	public FramePr buildFramePr() {
		FramePr frPr = new FramePr();
		
		if (getDrop() != null) {
			frPr.setDropCap(parseDrop());
		}
		
		if (getWidth() != null) {
			frPr.setWidth(parseWidth());
		}
		
		if (getHeight() != null) {
			frPr.setHeight(parseHeight());
		}
		if (getVspace() != null) {
			frPr.setVSpace(parseVspace());
		}
		
		if (getHspace() != null) {
			frPr.setHSpace(parseHspace());
		}
		
		if (getWrap() != null) {
			frPr.setWrap(parseWrap());
		}
		
		if (getHanchor() != null) {
			frPr.setHAnchor(parseHanchor());
		}
		
		if (getVanchor() != null) {
			frPr.setVAnchor(parseVanchor());
		}
		
		if (getXalign() != null) {
			frPr.setXAlign(parseXalign());
		}
		
		if (getX() != null) {
			frPr.setX(parseX());
		}
		
		if (getYalign() != null) {
			frPr.setYAlign(parseYalign());
		}
		
		if (getY() != null) {
			frPr.setY(parseY());
		}
		
		if (getHrule() != null) {
			frPr.setHRule(parseHrule());
		}
		
		if (getLock() != null) {
			frPr.setLocked(parseLock());
		}
		if (getLines() != null) {
			frPr.setLines(parseLines());
		}
		return frPr;
	}
	
	/**
	 * Reached from buildFramePr only when lines is set; text such as "two" throws
	 * NumberFormatException.
	 */
	private int parseLines() {
		return Integer.parseInt(getLines().toString());
	}

	private int parseDrop() {
		int ret = -1;
		// Codes: none 0, drop 1, margin 2. Matching is case-sensitive, so "Drop" falls to the
		// default branch and gives 0, like none.
		String str = getDrop() != null ? getDrop().toString() : "none";
		if (str.equals("none")) {
			ret = 0;
		} else if (str.equals("drop")) {
			ret = 1;
		} else if (str.equals("margin")) {
			ret = 2;
		} else {
			// An empty string is defaulted silently; only non-empty unknown text is reported, and
			// only when Debug.enabled is set.
			if (!(str.length() == 0) && Debug.enabled) {
				System.out.println("INVALID DROP = " + str);
				Debug.check(false);
			}
			ret = 0;
		}
		return ret;
	}
	/**
	 * Requires width to be set, because unlike parseX there is no null default and toString() is
	 * called directly.
	 */
	public int parseWidth() {
		return Integer.parseInt(getWidth().toString());
	}
	public int parseHeight() {
		return Integer.parseInt(getHeight().toString());
	}
	/**
	 * Codes: auto 0, not-beside 1, around 2, tight 3, through 4, none 5; null and unknown text
	 * both give 0, the same as auto.
	 */
	private int parseWrap() {
		int ret = -1;
		String str = getWrap() != null ? getWrap().toString() : "auto";
		if (str.equals("auto")) {
			ret = 0;
		} else if (str.equals("not-beside")) {
			ret = 1;
		} else if (str.equals("around")) { 
			ret = 2;
		} else if (str.equals("tight")) { 
			ret = 3;
		} else if (str.equals("through")) { 
			ret = 4;
		} else if (str.equals("none")) { 
			ret = 5;
		} else {
			if (!(str.length() == 0) && Debug.enabled) {
				System.out.println("INVALID WRAP = " + str);
				Debug.check(false);
			}
			ret = 0;
		}
		return ret;
	}
	public int parseVspace() {
		return Integer.parseInt(getVspace().toString());
	}
	public int parseHspace() {
		return Integer.parseInt(getHspace().toString());
	}
	public int parseHanchor() {
		return parseAnchor(getHanchor());
	}
	public int parseVanchor() {
		return parseAnchor(getVanchor());
	}
	/**
	 * Shared by the horizontal and vertical anchors: text 0, margin 1, page 2; null or unknown
	 * text gives 0.
	 */
	private int parseAnchor(Object obj) {
		int ret = -1;
		String str = obj != null ? obj.toString() : "text";
		if (str.equals("text")) {
			ret = 0;
		} else if (str.equals("margin")) {
			ret = 1;
		} else if (str.equals("page")) { 
			ret = 2;
		} else {
			if (!(str.length() == 0) && Debug.enabled) {
				System.out.println("INVALID ANCHOR = " + str);
				Debug.check(false);
			}
			ret = 0;
		}
		return ret;
	}
	/**
	 * Codes: left 0, center 1, right 2, inside 3, outside 4; null and unknown text give 0, the
	 * left code.
	 */
	public int parseXalign() {
		int ret = -1;
		String str = getXalign() != null ? getXalign().toString() : "left";
		if (str.equals("left")) {
			ret = 0;
		} else if (str.equals("center")) {
			ret = 1;
		} else if (str.equals("right")) { 
			ret = 2;
		} else if (str.equals("inside")) { 
			ret = 3;
		} else if (str.equals("outside")) {
			ret = 4;
		} else {
			if (!(str.length() == 0) && Debug.enabled) {
				System.out.println("INVALID XALIGN = " + str);
				Debug.check(false);
			}
			ret = 0;
		}
		return ret;
	}
	/**
	 * A null or non-numeric x yields 0, and the exception's stack trace is printed instead of
	 * being thrown; e.g. "-720" gives -720 while "abc" gives 0.
	 */
	public int parseX() {
		String str = getX() != null ? getX().toString() : "0";
		int x = 0;
		try {
			x = Integer.parseInt(str);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return x;
	}
	/**
	 * Codes are inline 0, top 1, center 2, bottom 3, inside 4, outside 5, so center is 2 here but
	 * 1 in parseXalign; null and unknown text give 1 (top), not 0.
	 */
	public int parseYalign() {
		int ret = -1;
		String str = getYalign() != null ? getYalign().toString() : "top";
		if (str.equals("inline")) {
			ret = 0;
		} else if (str.equals("top")) {
			ret = 1;
		} else if (str.equals("center")) { 
			ret = 2;
		} else if (str.equals("bottom")) { 
			ret = 3;
		} else if (str.equals("inside")) {
			ret = 4;
		} else if (str.equals("outside")) {
			ret = 5;
		} else {
			if (!(str.length() == 0) && Debug.enabled) {
				System.out.println("INVALID YALIGN = " + str);
				Debug.check(false);
			}
			ret = 1;
		}
		return ret;
	}
	/**
	 * Same rule as parseX: a null or non-numeric y gives 0 after printing the stack trace.
	 */
	public int parseY() {
		String str = getY() != null ? getY().toString() : "0";
		int x = 0;
		try {
			x = Integer.parseInt(str);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return x;
	}
	/**
	 * Codes: exact 0, at-least 1; null and unknown text give 0.
	 */
	private int parseHrule() {
		int ret = -1;
		String str = getHrule() != null ? getHrule().toString() : "exact";
		if (str.equals("exact")) {
			ret = 0;
		} else if (str.equals("at-least")) {
			ret = 1;
		} else {
			if (!(str.length() == 0) && Debug.enabled) {
				System.out.println("INVALID HRULE = " + str);
				Debug.check(false);
			}
			ret = 0;
		}
		return ret;
	}

	/**
	 * Only "on" returns true; "off", null, the empty string and unknown text all return false.
	 */
	private boolean parseLock() {
		int ret = 0;
		String str = getLock() != null ? getLock().toString() : "off";
		if (str.equals("on")) {
			return true;
		} else if (str.equals("off")) {
			return false;
		} else if (!(str.length() == 0) && Debug.enabled) {
			System.out.println("INVALID HRULE = " + str);
			Debug.check(false);
		}
		return false;
	}
	

	
	/**
	 * Compares raw values with their own equals, so the String "720" and the Integer 720 are not
	 * equal even though both parse to 720.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof FrameProperties)) {
			return false;
		}
		FrameProperties other = (FrameProperties)obj;
		return valuesEqual(drop,	other.drop)
			&& valuesEqual(lines,	other.lines)
			&& valuesEqual(width,	other.width)
			&& valuesEqual(height,	other.height)
			&& valuesEqual(vspace,	other.vspace)
			&& valuesEqual(hspace,	other.hspace)
			&& valuesEqual(wrap,	other.wrap)
			&& valuesEqual(hanchor,	other.hanchor)
			&& valuesEqual(vanchor,	other.vanchor)
			&& valuesEqual(x,		other.x)
			&& valuesEqual(xalign,	other.xalign)
			&& valuesEqual(y,		other.y)
			&& valuesEqual(yalign,	other.yalign)
			&& valuesEqual(hrule,	other.hrule)
			&& valuesEqual(lock,	other.lock);
	}

	/**
	 * Hashes the same fifteen fields that equals compares, so equal instances get equal hashes;
	 * Arrays.hashCode accepts null elements.
	 */
	public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] { drop, lines, width, height, vspace, hspace,
				wrap, hanchor, vanchor, x, xalign, y, yalign, hrule, lock });
	}

	/**
	 * Two nulls are equal, and one null against a non-null is not.
	 */
	private static boolean valuesEqual(Object value1, Object value2) {
		if (value1 == null && value2 == null) {
			return true;
		} else if (value1 != null && value2 != null) {
			return value1.equals(value2);
		} else {
			return false;
		}
	}

	/**
	 * An unset width or height counts as positive, while a set one must parse above 0. E.g. width
	 * "0" gives false, and a null width with height "240" gives true. Set values must be Strings
	 * or the cast throws ClassCastException.
	 */
	public boolean hasPositiveSize() {
		return ((width  == null) || (Integer.parseInt((String) width ) > 0)) &&
			   ((height == null) || (Integer.parseInt((String) height) > 0));
	}
	

}
