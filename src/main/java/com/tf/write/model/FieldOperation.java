package com.tf.write.model;

/**
 * Both constructors are private, so only classes nested in here can subclass it.
 */
public abstract class FieldOperation
{
  private int kind;
  
  private FieldOperation(int paramInt)
  {
    this.kind = paramInt;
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
