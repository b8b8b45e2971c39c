/*
 * Getters and setters for four integer edges, left, top, right and bottom; this interface fixes no
 * unit and no ordering between them.
 */
package com.tf.write.model;

public interface PositionSettings
{
  public abstract int getLeft();
  
  public abstract int getTop();
  
  public abstract int getRight();
  
  public abstract int getBottom();
  
  public abstract void setLeft(int left);
  
  public abstract void setTop(int top);
  
  public abstract void setRight(int right);
  
  public abstract void setBottom(int bottom);
}
