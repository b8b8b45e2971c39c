package com.tf.write;

/**
 * ActionResolver is a base action. The purpose of this interface is to provide
 * method for checking the availability of action.
 */
public interface ActionResolver extends ContextSource {
  
  /**
   * This method returns whether or not the action availability flag contains
   * EDIT availabitity information.
   * 
   * @param availibilityFlag
   * @return true if EDIT else false
   */
  public boolean isEditFlagSet(int availibilityFlag);

  /**
   * This method returns whether or not the action availability flag contains
   * VIEW availability information
   * 
   * @param availibilityFlag
   * @return true if VIEW else false
   */
  public boolean isViewFlagSet(int availibilityFlag);
  
  /**
   * returns whether or not this action is allowed in read only mode
   * 
   * @return true if allowed else false
   */
  public boolean isReadOnly();
  
  /**
   * returns action's availability based on WriteWindow
   * @param context
   */
  public int getAvailability(WriteWindow context);
}
