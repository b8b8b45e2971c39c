/*
 * Declares a core attribute-set contract and adds default methods that give it other names, such
 * as get, keys, put and contains. Every default except getResolved forwards to one abstract
 * method, so implementers supply only the abstract ones.
 */
package com.tf.write.model;

import java.util.Enumeration;

public interface AttributeSet2 {
	Object TAG_KEY = ModelUtil.TAG_KEY;
	Object TABLE_PROPS_KEY = ModelUtil.TABLE_PROPS_KEY;
	int getAttributeCount();
	boolean containsAttribute(Object key);
	public boolean containsAttributes(AttributeSet2 anAttributes);
	public AttributeSet2 copy();
	public Object getAttribute(Object key);
	public Enumeration getAttributeNames();
	boolean replaceAttribute(Object aName, Object aValue);
	boolean removeAttributes(AttributeSet2 aSet);
	public AttributeSet2 getParent();

	default int size() { return getAttributeCount(); }
	default boolean containsKey(Object anObj) { return containsAttribute(anObj); }
	default boolean isDefined(Object key) { return containsAttribute(key); }
	default Object get(Object key) { return getAttribute(key); }
	default Object getValue(Object key) { return getAttribute(key); }
	default Enumeration keys() { return getAttributeNames(); }
	/**
	 * Returns replaceAttribute's boolean, not a previous value as Map.put does.
	 */
	default boolean put(Object aName, Object aValue) { return replaceAttribute(aName, aValue); }
	default boolean contains(AttributeSet2 aSet) { return containsAttributes(aSet); }
	default AttributeSet2 getResolveParent() { return getParent(); }
	/**
	 * Returns this set itself; no parent lookup is made, unlike getResolveParent.
	 */
	default AttributeSet2 getResolved() { return this; }
	default AttributeSet2 copyAttributes() { return copy(); }
	default AttributeSet2 duplicate() { return copy(); }
}
