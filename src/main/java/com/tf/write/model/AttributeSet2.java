package com.tf.write.model;

import java.util.Enumeration;

public interface AttributeSet2 {
	/**
	 * Aliases of the ModelUtil keys, so identity comparisons against either name match.
	 */
	Object TAG_KEY = ModelUtil.TAG_KEY;
	Object TABLE_PROPS_KEY = ModelUtil.TABLE_PROPS_KEY;
	int size();
	boolean containsKey (Object anObj);
	public boolean containsAttributes(AttributeSet2 anAttributes);
	public AttributeSet2 copy();
	public Object get(Object key);
	public Enumeration keys();
    boolean put(Object aName, Object aValue);
    boolean contains (AttributeSet2 aSet);
    public AttributeSet2 getParent();
}
