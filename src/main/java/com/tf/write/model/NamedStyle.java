/*
 * Holds a style as an AttributeSet2 that is replaced through the owner StyleSheet on each change.
 * Its name and parent are stored as the STYLE_NAME and PARENT_STYLE attributes. putAttribute,
 * mergeAttributes, addAttributesFrom, removeAttributeKey and removeParent always report a change,
 * and setAttribute and removeAttribute do so when propagation is true. Each report goes to the
 * ChangeListeners as a copy of the old set and the new set, unless the owner has notification
 * turned off and not forced. replaceAttribute, removeAttributes and setResolvedAttributes change
 * the set without notifying anyone. On serialization the transient set is written and read back
 * through StyleSheet's helpers.
 */
package com.tf.write.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.EventListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import com.tf.write.model.event.StyleChangeEvent;

public class NamedStyle
  implements Properties, Serializable
{
  /**
   * ChangeListeners registered through addChangeListener; copy does not carry them over.
   */
  protected EventListenerList listeners;
  /**
   * The event most recently passed to a listener; it is null again after deserialization.
   */
  protected transient StyleChangeEvent lastEvent;
  /**
   * The set that nearly every method delegates to; the mutators replace it with what the owner's
   * add or remove methods return.
   */
  private transient AttributeSet2 attributes;
  /**
   * Supplies the empty set, the add and remove operations, and the notification switches.
   */
  final StyleSheet owner;

  /**
   * setName and setParent fire change events, but the listener list was just created, so no one is
   * notified during construction.
   */
  public NamedStyle(StyleSheet owner, String name, Properties parent)
  {
    this.owner = owner;
    this.listeners = new EventListenerList();
    this.lastEvent = null;
    this.attributes = owner.getEmptySet();

    if (name != null)
      setName(name);

    if (parent != null)
      setParent(parent);
  }

  public NamedStyle(StyleSheet owner, Properties parent) {
    this(owner, null, parent);
  }
  
  /**
   * Builds a style with an empty set and no name or parent attribute.
   */
  public NamedStyle(StyleSheet owner) {
    this.owner = owner;
    this.listeners = new EventListenerList();
    this.lastEvent = null;
    this.attributes = owner.getEmptySet();
  }

  @Override
  public String toString() {
    return "NamedStyle:" + getName() + " " + this.attributes;
  }

  public String getName()
  {
    // The name exists only as the STYLE_NAME attribute, so removing that key makes this return
    // null.
    if (containsAttribute(ModelUtil.STYLE_NAME)) {
      return getAttribute(ModelUtil.STYLE_NAME).toString();
    }
    return null;
  }

  public String getNextStyleName()
  {
    if (containsAttribute(XML.Tag.NEXT)) {
      return getAttribute(XML.Tag.NEXT).toString();
    }
    return null;
  }

  public void setName(String name)
  {
    if (name != null)
      putAttribute(ModelUtil.STYLE_NAME, name);
  }

  public void addChangeListener(ChangeListener listener)
  {
    this.listeners.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener)
  {
    this.listeners.remove(ChangeListener.class, listener);
  }

  public ChangeListener[] getChangeListeners()
  {
    return this.listeners.getListeners(ChangeListener.class);
  }

  protected void fireStateChanged(Object oldValue, Object newValue)
  {
    StyleSheet styleSheet = this.owner;
    // Returns early only when notification is off and not forced for the owner.
    if ((!styleSheet.isChangeNotificationEnabled()) && (!StyleSheet.isNotificationForced(styleSheet))) {
      return;
    }
    
    Object[] listenerList = this.listeners.getListenerList();

    // EventListenerList keeps class and listener pairs, so the loop steps by two from the end. A
    // new event is made for each ChangeListener, leaving lastEvent as the one given to the
    // listener registered first.
    for (int i = listenerList.length - 2; i >= 0; i -= 2)
      if (listenerList[i] == ChangeListener.class) {
        this.lastEvent = new StyleChangeEvent(this, oldValue, newValue);

        ((ChangeListener)listenerList[(i + 1)]).stateChanged(this.lastEvent);
      }
  }

  public EventListener[] getListeners(Class listenerType)
  {
    return this.listeners.getListeners(listenerType);
  }

  public int getAttributeCount()
  {
    return this.attributes.getAttributeCount();
  }

  public boolean containsAttribute(Object key) {
    return this.attributes.containsAttribute(key);
  }

  public boolean containsAttributes(AttributeSet2 set) {
    return this.attributes.containsAttributes(set);
  }

  public AttributeSet2 copy()
  {
    // The copy has the same owner and a copy of the attribute set, but an empty listener list.
    NamedStyle style = new NamedStyle(this.owner);
    style.attributes = this.attributes.copy();

    return style;
  }

  public Object getAttribute(Object key)
  {
	// These three keys are looked up only in this style's own set and give null when they are
	// absent.
	if ((key.equals(XML.Tag.PRIMARY_LOCAL_TAG)) || (key.equals(XML.Tag.SECONDARY_LOCAL_TAG)) || (key.equals(AttributeName.wDefault))) {
		 if (containsAttribute(key)){
			 return attributes.getAttribute(key);
		 } else {
		      return null;
		 }
	     }

    Object value = null;
    // Other keys go straight to the set, except when getParent() returns this style; then only
    // keys the set contains are read.
    if (getParent() == this) {
      if (containsAttribute(key))
        value = this.attributes.getAttribute(key);
    }
    else {
      value = this.attributes.getAttribute(key);
    }
    return value;
  }

  public Enumeration getAttributeNames()
  {
    return this.attributes.getAttributeNames();
  }

  public boolean replaceAttribute(Object name, Object value)
  {
    return this.attributes.replaceAttribute(name, value);
  }

  public void putAttribute(Object name, Object value)
  {
    setAttribute(name, value, true);
  }

  public boolean removeAttributes(AttributeSet2 set)
  {
    return this.attributes.removeAttributes(set);
  }

  public void setAttribute(Object name, Object value, boolean propagation)
  {
    StyleSheet styleSheet = this.owner;
    // The old set is copied before the owner builds the new one, so listeners get the state as it
    // was before the change.
    AttributeSet2 oldAttributes = this.attributes.copy();
    this.attributes = styleSheet.addAttribute(this.attributes, name, value);
    if (propagation)
      fireStateChanged(oldAttributes, this.attributes);
  }

  public void mergeAttributes(AttributeSet2 set)
  {
    StyleSheet styleSheet = this.owner;
    AttributeSet2 oldAttributes = this.attributes.copy();
    this.attributes = styleSheet.addAttributes(this.attributes, set);

    fireStateChanged(oldAttributes, this.attributes);
  }

  public void removeAttributeKey(Object key)
  {
    removeAttribute(key, true);
  }

  public void removeAttribute(Object key, boolean propagation) 
  {
    StyleSheet styleSheet = this.owner;
    AttributeSet2 oldAttributes = this.attributes.copy();

    this.attributes = styleSheet.removeAttribute(this.attributes, key);

    if (propagation)
      fireStateChanged(oldAttributes, this.attributes);
  }

  public void addAttributesFrom(Enumeration enumeration)
  {
    StyleSheet styleSheet = this.owner;
    AttributeSet2 oldAttributes = this.attributes.copy();
    this.attributes = styleSheet.addAttributesFrom(this.attributes, enumeration);
    fireStateChanged(oldAttributes, this.attributes);
  }

  public void removeParent(AttributeSet2 set)
  {
    StyleSheet styleSheet = this.owner;
    AttributeSet2 oldAttributes = this.attributes.copy();
    // Passing this style itself empties the set; any other set has its attributes removed from
    // this style.
    if (set == this)
      this.attributes = styleSheet.getEmptySet();
    else {
      this.attributes = styleSheet.removeAttributes(this.attributes, set);
    }

    fireStateChanged(oldAttributes, this.attributes);
  }

  public void setParent(AttributeSet2 parent) {
    setParentStyle(parent, true);
  }

  public void setParentStyle(AttributeSet2 parent, boolean propagation) {
    // A null parent removes the PARENT_STYLE key instead of storing null.
    if (parent != null)
      setAttribute(ModelUtil.PARENT_STYLE, parent, propagation);
    else
      removeAttribute(ModelUtil.PARENT_STYLE, propagation);
  }

  public AttributeSet2 getParent()
  {
    // Reads the parent from the attribute set, so it follows the PARENT_STYLE attribute set
    // through setParentStyle.
    return this.attributes.getParent();
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // The attribute set is transient, so it is written after the default fields, and readObject
    // must read it in the same order.
    out.defaultWriteObject();
    StyleSheet.writeAttributeSet(out, this.attributes); 
  }
  
  private void readObject(ObjectInputStream in)
    throws ClassNotFoundException, IOException
  {
    in.defaultReadObject();
    
    // Starts from AttributeSetWrapper.EMPTY before StyleSheet.readAttributeSet receives this
    // style.
    this.attributes = AttributeSetWrapper.EMPTY;

    StyleSheet.readAttributeSet(in, this);
  }
  
  /**
   * 내부 속성 집합을 변경 알림 없이 직접 교체한다.
   */
  public void setResolvedAttributes(AttributeSet2 attributes) {
	  this.attributes = attributes; 
  }

  public AttributeSet2 getAttributes() {
	  // Returns the live set, not a copy.
	  return attributes;
  }    
}
