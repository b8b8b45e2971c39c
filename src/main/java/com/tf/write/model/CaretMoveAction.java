/*
 * Editor action that finds the last offset of the run holding the current selection index. It
 * passes that offset to moveCaret when forward is true, or to setCaret otherwise.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class CaretMoveAction extends EditorAction
{
  
  CaretMoveAction( String title, boolean forward )
  {
    super( title );
    this.forward = forward;
  }
  
  
  @Override
  public void actionPerformed( ActionEvent event )
  {
    super.actionPerformed( event );
    ActionTarget target = getActionTarget( event );
    
    if( target != null )
    {
      // With Shift held in read or view mode the action returns without moving; this cast assumes
      // the target is a DocumentEditor.
      if( ( event.getModifiers() & ActionEvent.SHIFT_MASK ) != 0 )
      {
        DocumentEditor ed = (DocumentEditor)target;
        if( ed.getMode().equals( Position2.READ_MODE ) || 
            ed.getMode().equals( Position2.VIEW_MODE ))
        {
          return;
        }
      }
      
      XMLDocument doc = (XMLDocument)target.getDocument();
      int oldSelectIndex = target.getSelectionIndex();
      Element lineElement = doc.getLineElement( oldSelectIndex );
      int newDotIndex;
      if( lineElement != null )
      {
        Element runElement = lineElement.getChild( lineElement.getChildOffset( oldSelectIndex ) );
        // End minus one is the last offset inside the run; for example, a run spanning 10 to 15
        // gives 14.
        newDotIndex = runElement.getEnd()-1;
      }
      else
      {
        // With no line at the index, the code uses the line holding the last offset of the
        // paragraph at document end and takes the offset just before its start. If that lookup
        // fails too, it uses the document length.
        lineElement = doc.getLineElement( doc.getParagraphElement( doc.getLength() ).getEnd()-1 );
        if( lineElement != null )
        {
          newDotIndex = lineElement.getStart() - 1;
        }
        else
        {
          newDotIndex = doc.getLength();
        }
      }
      if( forward )
      {
        target.moveCaret( newDotIndex );
      }
      else 
      {
        target.setCaret( newDotIndex );
      }
    }
  }
  
  private boolean forward;
}
