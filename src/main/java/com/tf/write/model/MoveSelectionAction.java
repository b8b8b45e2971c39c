/*
 * Reselects table cells while keeping their formatting. For each row of the selected cell
 * rectangle, it records the attributes of the first and last paragraph of the row's first cell,
 * then selects the cells through TableLayout and commits. Afterwards every cell gets the
 * last-paragraph attributes restored, the first paragraph's attributes set over the whole cell,
 * its list ids reapplied and the last paragraph's character attributes set. With no selected
 * ranges, the same is done for the caret's cell alone. The editor's selection is then rebuilt over
 * the same rectangle with the anchor at its top-left cell, all inside one document update.
 */
package com.tf.write.model;

import com.tf.write.ContextAwareAction;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class MoveSelectionAction extends ContextAwareAction
{
	@Override
	public void actionPerformed(ActionEvent e_)
    {
		DocumentEditor editor = getEditorView(e_);
		XMLDocument document_ = (XMLDocument)editor.getDocument();
		final int caretPosition_ = editor.getCaretPosition();
        editor.getAnchorPosition();
        Range[] selections_ = editor.getSelectedRanges(); // get the cells and all
		// A null or empty range array takes the single-cell path, which uses the caret.
		boolean singleCellSelection_ = selections_ == null || selections_.length <= 0 ? true : false;
		TableLayout tableLayout_ = TableLayout.create( editor, false );
		int rowBegin_ = -1, columnBegin_ = -1;
		int rowEnd_ = 0, columnEnd_ = 0;
		// In the single-cell path this is replaced by the table at the caret.
		Element table_ = tableLayout_.getTable( selections_ );
		try
		{
			// One update batch covers every change, and the finally block ends it even if an
			// exception is thrown.
			document_.beginUpdate( editor.getCaretPosition() );
			int firstRow_;
			int caretColumn_;
			int rowCount_;
			int columnCount_;
			if ( !singleCellSelection_ ) // in a selection
			{
				Vector vectorSelection_ = tableLayout_.getSelectedRows( selections_ );
				// The rectangle starts at firstRow_ and caretColumn_ and spans rowCount_ rows and
				// columnCount_ columns, with the width taken from the first row only. For example,
				// rows 2 and 3 by columns 1 and 2 visit (2,1), (2,2), (3,1) and (3,2).
				firstRow_ = table_.getChildOffset( selections_[0].getStart() );
				caretColumn_ = document_.getRowElement( selections_[0].getStart() ).getChildOffset( selections_[0].getStart() );
				rowCount_ = vectorSelection_.size();
				columnCount_ = ( ( Vector )vectorSelection_.get(0) ).size();
				AttributeSet[] sections_ = new AttributeSet[rowCount_];
				AttributeSet[] endings_ = new AttributeSet[rowCount_];
				// remember attributes for the first and last paragraph of the first cell in each row.
				// at the same time, select the row.
				for ( int row = 0; row < rowCount_; row++ )
				{
					Vector rowSelection_ = (Vector) ( vectorSelection_.get(row) );
                    Element cell_ = (Element) rowSelection_.get(0);
					// Copies are taken before cell selection runs, so the saved attributes reflect
					// the cells' state before the change.
					Element firstParagraph_ = document_.getParagraphElement(cell_.getStart());
					Element lastParagraph_ = document_.getLastParagraphElement( cell_.getStart() );
					sections_[row] = new AttributeSetWrapper(firstParagraph_.getAttributes().copy());
					endings_[row] = new AttributeSetWrapper(lastParagraph_.getAttributes().copy());
					for ( int index = 0; index < rowSelection_.size(); index++ )
					{
						tableLayout_.addCellSelection( e_,
                                ((Element) rowSelection_.get(index))
                                        .getStart(), false, false );
					}
				}
				// The cells added above take effect only on commit.
				tableLayout_.commit();
				StyleSheet2 styles_ = document_.getStyleSheet();
				// restore attributes on each selected cell.
				for ( int row = 0; row < rowCount_; row++ )
				{
					// Rows are taken as consecutive table children starting at firstRow_.
					Element rowElement_ = table_.getChild( row + firstRow_ );
					for ( int column = caretColumn_; column < caretColumn_ + columnCount_; column++ )
					{
						Element cellElement_ = rowElement_.getChild( column );
						// The order matters: last-paragraph attributes first, then paragraph
						// attributes over the whole cell, then list ids, and character attributes
						// last.
						tableLayout_.restoreAttributes( cellElement_, endings_[row] );
						document_.setParagraphAttributes( cellElement_.getStart(), cellElement_.getEnd() - cellElement_.getStart(), sections_[row], false );
						ListFormat listFormat_ = ModelUtil.getListFormat( sections_[row], styles_ );
						// reapply the list format
						if (listFormat_ != null)
						{
							ListUtil.applyListIds(document_, cellElement_.getStart(), new int[] {listFormat_.getListId()});
						}
						document_.setCharacterAttributes( cellElement_.getStart(), cellElement_.getEnd() - cellElement_.getStart(), endings_[row], false);
					}
				}
			}
			else
			{
				// get the paragraph attributes for the first and last paragraph of the cell.
				rowCount_ = 1;
				columnCount_ = 1;
				table_ = document_.getTableElement( caretPosition_ );
				// Uses the same caret position as caretPosition_, which was read at the start.
				firstRow_ = table_.getChildOffset( editor.getCaretPosition() );
				Element row_ = document_.getRowElement( caretPosition_ );
				caretColumn_ = row_.getChildOffset( caretPosition_ );
				Element firstCell_ = row_.getChild( caretColumn_ );
				Element firstParagraph_ = document_.getParagraphElement(( firstCell_.getStart() ));
				Element lastParagraph_ = document_.getLastParagraphElement( (firstCell_.getStart()) );
				AttributeSetWrapper first_ = new AttributeSetWrapper( firstParagraph_.getAttributes().copy() );
				AttributeSetWrapper last_ = new AttributeSetWrapper( lastParagraph_.getAttributes().copy() );
				// Selecting the cell comes after the two paragraphs' attributes are copied.
				tableLayout_.selectCell( e_, caretPosition_, false );  // select the cell
				StyleSheet2 styles_ = document_.getStyleSheet();
				// restore the first and last paragraph properties.
				Element cell_ = table_.getChild( firstRow_ ).getChild( caretColumn_ );
				
				tableLayout_.restoreAttributes( cell_, last_ );
				document_.setParagraphAttributes( cell_.getStart(), cell_.getEnd() - cell_.getStart(), first_, false );
				ListFormat listFormat_ = ModelUtil.getListFormat( first_, styles_ );
				if ( listFormat_ != null )
				{
					ListUtil.applyListIds( document_, cell_.getStart(), new int[] {listFormat_.getListId()} );
				}
				document_.setCharacterAttributes( cell_.getStart(), cell_.getEnd() - cell_.getStart(),
						last_, false );
			}
			if ( tableLayout_ != null )   // reset the selection
			{
				// The old selections are cleared and each cell of the rectangle is added as its
				// own selection.
				editor.clearSelections();
				try
				{
					for ( int row = 0; row < rowCount_; row++ )
					{
						Element rowElement_ = table_.getChild( row + firstRow_ );
						for ( int column = caretColumn_; column < caretColumn_ + columnCount_; column++ )
						{
							Element cellElement_ = rowElement_.getChild( column );
							if ( row == 0 && column == caretColumn_ )
							{
								// The anchor goes to the start of the top-left cell.
								editor.getView().setAnchor( cellElement_.getStart() );
							}
							editor.addSelection( cellElement_.getStart(),
									cellElement_.getEnd(), false );
						}
					}
				}
				catch ( DocumentException exception_ )
				{
					// A failure is printed and the cells already added stay selected.
					exception_.printStackTrace();
				}
				editor.getView().setMoveFlags( 5 );
			}
            }

        finally
        {
            document_.endUpdate();
        }
    }

}
