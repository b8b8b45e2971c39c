package com.tf.write.model;

/**
 * The constructors are private; subclasses in the package use the one that takes a
 * ConstructorAccess (always null).
 */
public abstract class FieldOperation
{
  private int kind;
  
  private FieldOperation(int paramInt)
  {
    this.kind = paramInt;
  }

  FieldOperation(int paramInt, ConstructorAccess access)
  {
    this(paramInt);
  }
  
  /**
   * Leaves kind at 0.
   */
  private FieldOperation() {}
  
  abstract void apply(DocumentEditor paramDocumentEditor, int paramInt);
  
  int getKind()
  {
    return this.kind;
  }
}
