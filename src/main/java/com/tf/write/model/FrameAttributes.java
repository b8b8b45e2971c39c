/*
 * Holds a frame's four border sections and three integer settings, from, display and z-order,
 * whose values match the constants below. copy builds a new object, copying each non-null border
 * with the border's own copy, and clone delegates to it. equalsAttributes compares the sections
 * slot by slot and then the three settings, and toString lists each slot's border style or null,
 * followed by the settings.
 */
package com.tf.write.model;

public class FrameAttributes
  extends AbstractSectionsHolder
{
  public static final int SLOT_COUNT = 4;
  public static final int FROM_DEFAULT = 0;
  public static final int FROM_CUSTOM = 1;
  public static final int DISPLAY_NORMAL = 0;
  public static final int DISPLAY_HIDDEN = 1;
  public static final int ZORDER_BACK = 0;
  public static final int ZORDER_FRONT = 1;
  public static final int ZORDER_BEHIND = 2;
  private int from;
  private int display;
  private int zorder;
  
  public FrameAttributes()
  {
    // All four slots start null; copy carries a null slot over as null, and equalsAttributes
    // treats a null slot as equal only to another null slot.
    this.sections = new BorderStyle[4];
    this.from = 0;
    this.display = 0;
    this.zorder = 0;
  }
  
  public int getFrom()
  {
    return this.from;
  }
  
  public int getDisplay()
  {
    return this.display;
  }
  
  public int getZOrder()
  {
    return this.zorder;
  }
  
  public void setFrom(int from)
  {
    this.from = from;
  }
  
  public void setDisplay(int display)
  {
    this.display = display;
  }
  
  public void setZOrder(int zorder)
  {
    this.zorder = zorder;
  }
  
  public FrameAttributes copy()
  {
    FrameAttributes copy = new FrameAttributes();
    for (int i = 0; i < 4; i++) {
      if (this.sections[i] != null) {
        copy.sections[i] = this.sections[i].copy();
      }
    }
    copy.setFrom(getFrom());
    copy.setDisplay(getDisplay());
    copy.setZOrder(getZOrder());
    
    return copy;
  }
  
  @Override
  public Object clone()
  {
    return copy();
  }
  
  public boolean equalsAttributes(FrameAttributes other)
  {
    if (other == null) {
      return false;
    }
    
    // equals is called on the other frame's section with this frame's section as its argument, so
    // a slot that is null only here is decided by that section's equals.
    for (int i = 0; i < 4; i++) {
      if (other.sections[i] == null)
      {
        if (this.sections[i] != null) {
          return false;
        }
      }
      else if (!other.sections[i].equals(this.sections[i])) {
        return false;
      }
    }
    
    if (other.getFrom() != getFrom()) {
      return false;
    }
    if (other.getDisplay() != getDisplay()) {
      return false;
    }
    if (other.getZOrder() != getZOrder()) {
      return false;
    }
    return true;
  }
  
  @Override
  public String toString()
  {
    String str = "";
    for (int i = 0; i < 4; i++)
    {
      str = str + "b" + i + ":";
      // Example: with only slot 0 set, to style 3, and default settings, the result is
      // b0:3,b1:null,b2:null,b3:null,from:0,display:0,zorder:0.
      str = str + (this.sections[i] == null ? "null" : String.valueOf(this.sections[i].style)) + ",";
    }
    
    str = str + "from:" + this.from + ",";
    str = str + "display:" + this.display + ",";
    str = str + "zorder:" + this.zorder;
    
    return str;
  }
}
