/*
 * Undoable edit for one change to a drawing shape list, undone and redone according to the
 * change's type. For an added shape, undo removes it and keeps it so that redo can add it back at
 * the recorded index. For a removed shape, undo inserts it again and redo removes the shape at
 * that index. For a replaced shape, undo saves the shape now at the index and puts the change's
 * shape back there, and redo restores the saved one.
 */
package com.tf.write.model;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeListChange;

import javax.swing.undo.AbstractUndoableEdit;

public class ShapeUndoableEdit
  extends AbstractUndoableEdit
{
  private ShapeListChange change;
  /**
   * Filled only by undo, so redo for types 0 and 2 depends on a prior undo, which super.redo
   * enforces by throwing CannotRedoException otherwise.
   */
  private DrawingShape savedShape;
  
  public ShapeUndoableEdit(ShapeOwner owner, ShapeListChange change)
  {
    this.change = change;
  }
  
  // change type 0: shape was added, 1: shape was removed, 2: shape was replaced
  @Override
  public void undo()
  {
    super.undo();
    
    switch (this.change.getType())
    {
    case 0: 
      removeAddedShape();
      break;
    case 1: 
      restoreShape();
      break;
    case 2: 
      swapShapeBack();
      break;
    }
  }
  
  private void swapShapeBack()
  {
    IShapeList shapes = this.change.getShapeList();
    this.savedShape = shapes.getShape(this.change.getIndex());
    
    shapes.setShape(this.change.getIndex(), this.change.getShape());
  }
  
  private void restoreShape()
  {
    this.change.getShapeList().addShape(this.change.getIndex(), this.change.getShape());
  }
  
  private void removeAddedShape()
  {
    IShapeList shapes = this.change.getShapeList();
    this.savedShape = this.change.getShape();
    
    shapes.removeShape(this.savedShape);
  }
  
  @Override
  public void redo()
  {
    super.redo();
    
    switch (this.change.getType())
    {
    case 0: 
      reinsertShape();
      break;
    case 1: 
      removeShape();
      break;
    case 2: 
      replaceShape();
    }
  }
  
  private void reinsertShape()
  {
    this.change.getShapeList().addShape(this.change.getIndex(), this.savedShape);
  }
  
  private void removeShape()
  {
    this.change.getShapeList().removeShapeAt(this.change.getIndex());
  }
  
  private void replaceShape()
  {
    this.change.getShapeList().setShape(this.change.getIndex(), this.savedShape);
  }
}
