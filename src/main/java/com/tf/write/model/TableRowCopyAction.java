/*
 * Duplicates table rows and selects the copies. With several selection ranges, one row is inserted
 * for each selected row at the first selected row; otherwise, one row is inserted at the caret's
 * row. Before inserting, row and cell attributes are saved from the source row and restored
 * afterwards. All inserts are bracketed by beginEdit and endEdit, and every cell of the new rows
 * is then selected.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class TableRowCopyAction extends com.tf.write.ContextAwareAction
{

  public TableRowCopyAction()
  {

  }

  @Override
  public void actionPerformed( ActionEvent source )
  {

    DocumentEditor editor = getEditorView( source );

    XMLDocument xmlDoc = (XMLDocument) editor.getDocument();
    TableLayout tl = TableLayout.forEditor( editor, false );
    
    // Without a table layout for the editor the action does nothing.
    if( tl == null )
    {
      return;
    }
    Element rowElement = null;
    int dstRowIdx = -1, rowCount = 1;
    Range rangeArr[] = editor.getSelectionRanges();
    if( rangeArr.length > 1 )
    {
      rowElement = tl.getTableElement( rangeArr );
      dstRowIdx = rowElement.getChildOffset( rangeArr[0].start() );

      Vector srcElementRows = tl.getSelectedRows( rangeArr );
      if( srcElementRows.size() > 0 )
      {
        rowCount = srcElementRows.size();
        xmlDoc.beginEdit( editor.getCaretPosition() );
        Element firstRow = xmlDoc.getTableRow( rangeArr[0].start() );
        int cellCount = firstRow.getChildCount();
        // The arrays are sized by the first row's cell count, so attributes are saved from that
        // row only. restoreRowAttributes receives the destination index, row count and cell count.
        AttributeSet trs[] = new AttributeSet[cellCount];
        AttributeSet tds[] = new AttributeSet[cellCount];
        tl.saveRowAttributes( xmlDoc, firstRow, trs, tds );
        int copyOffset = editor.getCaretPosition();
        if( firstRow != null )
        {
          copyOffset = firstRow.getStart();
          dstRowIdx = rowElement.getChildOffset( copyOffset );
        }
        // Every insert uses the same offset, the first row's start; for example, three selected
        // rows give three inserts there.
        for( int i = 0; i < rowCount; i++ )
        {
          tl.insertRowAt( source, copyOffset );
        }
        tl.restoreRowAttributes( xmlDoc, rowElement, trs, tds, dstRowIdx, rowCount, cellCount );
        
        xmlDoc.endEdit();
      }
    }
    else
    {
      // Single-selection path: the source is the caret's row, and exactly one row is inserted at
      // its start.
      rowElement = xmlDoc.getTable( editor.getCaretPosition() );
      dstRowIdx = rowElement.getChildOffset( editor.getCaretPosition() );
      xmlDoc.beginEdit( editor.getCaretPosition() );
      Element srcRow = xmlDoc.findTableRow( editor.getCaretPosition(), false );
      int cellCount = srcRow.getChildCount();
      AttributeSet trs[] = new AttributeSet[cellCount];
      AttributeSet tds[] = new AttributeSet[cellCount];
      tl.saveRowAttributes( xmlDoc, srcRow, trs, tds );
      tl.insertRowAt( source, srcRow.getStart() );
      tl.restoreRowAttributes( xmlDoc, rowElement, trs, tds, dstRowIdx, rowCount, cellCount );

      xmlDoc.endEdit();
    }

    if( rowElement != null )
    {
      editor.clearSelections();

      // Select all new inserted rows.
      try
      {
        // Selects the cells of rows dstRowIdx through dstRowIdx+rowCount-1; for example, index 2
        // and count 3 give rows 2, 3 and 4. The dot goes to the first cell of the first row, and
        // selection mode 4 is set even after an exception.
        for( int i = dstRowIdx; i < dstRowIdx+rowCount; i++ )
        {
          Element curRow = rowElement.getChild( i );
          for (int j = 0; j < curRow.getChildCount(); j++)
          {
            Element curCell = curRow.getChild( j );
            
            if( i == dstRowIdx && j == 0 )
            {
              editor.getCaret().setDot(curCell.getStart());
            }
            editor.addSelection( curCell.getStart(), curCell.getEnd(), false );
          }
        }
      }
      catch( DocumentException e )
      {
        e.printStackTrace();
      }
      editor.getCaret().setSelectionMode( 4 );
    }
  }
  
  
}
