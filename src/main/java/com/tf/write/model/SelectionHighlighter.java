/*
 * Tracks and draws a highlight rectangle at the caret dot over composed input text, painting in
 * XOR mode so a second paint restores the pixels. attach picks the colours, paint updates the
 * rectangle through setRect, and setRect repaints. Mouse clicks and moveToLineEnd both end the
 * composition and defer the caret move to the event queue through CaretUpdateTask.
 */
package com.tf.write.model;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.text.Position;

class SelectionHighlighter extends ContentBlock implements Serializable
{

  final ActionTarget editor;

  SelectionHighlighter( ActionTarget editor )
  {
    this.editor = editor;

  }

  @Override
  public void attach( ActionTarget target )
  {
    super.attach( target );

    // For a table document, the background comes from the attributes of the character element at
    // the composed-text start. If that yields null, or the document is of another type, the
    // target's own background is used; the foreground is filled only when unset.
    DocumentLimits documentLimits = target.getDocument();
    if ( documentLimits instanceof TableDocument )
    {
      XMLDocument document = (XMLDocument) documentLimits;
      Element rowElement = document.getCharacterElement( ActionTarget
          .getComposedTextStart( target ).getOffset() );

      backgroundColor = document.getBackground( rowElement
          .getAttributes() );
    }
    if ( backgroundColor == null )
    {
      backgroundColor = target.getBackground();
    }
    if ( foregroundColor == null )
    {
      foregroundColor = target.getForeground();
    }
  }

  @Override
  public void paint( Graphics g )
  {
    if ( isVisible() )
    {
      try
      {
        Rectangle r = component.modelToView( getDot() );
        Rectangle r2 = null;
        
        // For any language other than "ja", the width reaches the next offset's x; for example, a
        // dot at x=40 and the next offset at x=48 give width 8. For "ja", r2 falls back to r and
        // the width is zero.
        if (!"ja".equals(editor.getLocale().getLanguage())) {
          r2 = component.modelToView(getDot() + 1);
        }
        
        if (r2 == null)
        {
          r2 = r;
        }
        // The stored rectangle is replaced only when its size is positive and containsRect rejects
        // the caret rectangle. The old area is repainted first when the clip does not already
        // contain it.
        if ( r != null && width > 0
            && height > 0
            && !containsRect( r.x, r.y, r.width,
                r.height ) )
        {
          Rectangle oldClip = g.getClipBounds();
          if ( oldClip != null && !oldClip.contains( this ) )
          {
            repaint();
          }
          setRect( new Rectangle( r.x, r.y, r2.x - r.x, r.height ) );
        }

        // ---------------------------------------------------------------------
        // paint selection.
        // ---------------------------------------------------------------------
        g.setColor( Color.black );
        // XOR with white over black colour flips the pixels under the rectangle, and setPaintMode
        // afterwards restores normal drawing for later painters.
        g.setXORMode( Color.white );
        if ( r != null )
        {
          g.fillRect( r.x, r.y, r2.x - r.x, r.height );
        }
        g.setPaintMode();
      } catch ( DocumentException ex )
      {
        // ignore
      }
    }
  }

  @Override
  protected synchronized void setRect( java.awt.Rectangle r )
  {
    // A null rectangle is ignored. Otherwise the bounds go straight into the inherited fields and
    // a repaint is requested.
    if ( r != null )
    {
      super.x = r.x;
      super.y = r.y;
      super.width = r.width;
      super.height = r.height;
      repaint();
    }
  }

  @Override
  protected void handleMouse( MouseEvent me, boolean p )
  {
    ActionTarget target = component;
    int pos = target.viewToModel( new Point( me.getX(), me.getY() ) );
    int caretPos = ActionTarget.getComposedTextStart( target ).getOffset();
    // The comparisons are strict: with composed text at 10 of length 3, clicks at 11 and 12 go to
    // the superclass, while clicks at 10 or 13 end the composition.
    if ( pos > caretPos
        && pos < caretPos
            + ActionTarget.getComposedText( editor ).length() )
    {
      super.handleMouse( me, p );
    }
    else
    {
      try
      {
        // The Position is created before the composition ends, and the caret update runs later on
        // the event queue through invokeLater rather than inside this handler.
        Position p0 = target.getDocument().createPosition( pos );
        target.getInputContext().endComposition();
        EventQueue.invokeLater( new CaretUpdateTask( editor, target, p0 ) );
      } catch ( DocumentException e )
      {
        System.err.println( e );
      }
    }
  }

  public void moveToLineEnd()
  {
    // Returns at once when SystemUtil.isActive() is true.
    if ( com.tf.common.util.SystemUtil.isActive() )
      return;
    
    ActionTarget target = component;
    int s0 = getDot();
    // The target is the dot plus the composed-text length; for example, a dot at 20 with 4
    // composed characters gives 24.
    int s1 = s0 + ActionTarget.getComposedText( target ).length();

    try
    {
      Position p0 = target.getDocument().createPosition( s1 );
      target.getInputContext().endComposition();
      EventQueue.invokeLater( new CaretUpdateTask( editor, target, p0 ) );
    } catch ( DocumentException e )
    {
      e.printStackTrace();
    }
  }

  Color backgroundColor;
  Color foregroundColor;

  int state = 0;

}
