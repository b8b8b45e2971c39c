package com.tf.write.model;

/**
 * The constructors are private; subclasses in the package use the one that takes a
 * ConstructorAccess (always null).
 */
public abstract class FieldOperation
{
  private int kind;
  
  private FieldOperation(int kind)
  {
    this.kind = kind;
  }

  FieldOperation(int kind, ConstructorAccess access)
  {
    this(kind);
  }
  
  /**
   * Leaves kind at 0.
   */
  private FieldOperation() {}
  
  abstract void apply(DocumentEditor editor, int caret);
  
  int getKind()
  {
    return this.kind;
  }
}
