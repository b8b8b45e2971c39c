/*
 * Action that inserts a page number element, giving the base insert action the page number
 * container as its only allowed tag; the base action does all the work.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class InsertPageNumberAction
  extends DocumentInsertAction
{
  private static XML.Tag[] pageNumberTags = { XML.Tag.PAGE_NUMBER_CONTAINER };
  
  public InsertPageNumberAction()
  {
    super("insert-pagenumber-action", pageNumberTags, XML.Tag.PAGE_NUMBER);
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    super.actionPerformed(e);
  }
}
