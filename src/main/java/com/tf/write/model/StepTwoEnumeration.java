/*
 * Walks an array with a step of two, and hasMoreElements and nextElement share the one index.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.NoSuchElementException;

// enumerates every second element of the array, starting with the first
class StepTwoEnumeration
  implements Enumeration
{
  Object[] items;
  int index;
  
  StepTwoEnumeration(StyleSheet styleSheet, Object[] items)
  {
    this.items = items;
    this.index = 0;
  }
  
  public boolean hasMoreElements()
  {
    return this.index < this.items.length;
  }
  
  public Object nextElement()
  {
    if (this.index < this.items.length)
    {
      Object item = this.items[this.index];
      // Example: for five items, nextElement returns items 0, 2 and 4; the index then reaches 6,
      // hasMoreElements turns false and a further call throws NoSuchElementException.
      this.index += 2;
      
      return item;
    }
    throw new NoSuchElementException();
  }
}
