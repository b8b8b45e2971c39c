/*
 * Holds a document's view and edit state in public mutable fields that callers read and write
 * directly. The constructor gives each field a start value: empty strings, zero counts, visible
 * and enabled on, and the other flags off. The three string arrays have a fixed length of
 * ARRAY_CAPACITY, and nameCount and valueCount start at 0.
 */
package com.tf.write;

import java.util.Vector;

public class DocumentState {
	public static final int ARRAY_CAPACITY = 10;
	
    public int pageCount;
    public Vector items;
    public String title;
    public int index;
    public String path;
    public boolean visible;
    public boolean dirty;
    public boolean locked;
    public boolean enabled;
	
	public int type;
    public int count;
    public String names[];
    public int nameCount;
    public String values[];
    public int valueCount;
    public String keys[];
    
	public String prefix;
	public String suffix;
	public boolean flag;
	
	public DocumentState() {
		pageCount = 0;
		items = new Vector();
		title = "";
		index = 0;
		path = "";
		visible = true;
		dirty = false;
		locked = false;
		enabled = true;

		count = 0;
		// These arrays never grow, so the counts can only index slots 0 to ARRAY_CAPACITY - 1.
		names = new String[ARRAY_CAPACITY];
		nameCount = 0;
		values = new String[ARRAY_CAPACITY];
		valueCount = 0;
		keys = new String[ARRAY_CAPACITY];
		
		prefix = "";
		suffix = "";
		flag = false;
	}
}
