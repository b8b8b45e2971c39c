package com.tf.write.model;

import com.tf.common.debug.Log;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

/**
 * A highlighter that keeps the spelling highlights of a text component and
 * tracks the damaged range that has to be repainted.
 */
public class SpellCheckHighlighter extends HighlighterBase {
   
   /**
    * Renders the highlights.
    */
   public void paintHighlights(Graphics g) {
      // Leading point highlights are skipped. At the first other highlight, the inner loop paints
      // every remaining non-point one and moves i to the end, so the outer loop finishes.
      int nhighlights = highlights.size();
      for (int i = 0; i < nhighlights; i++) {
         if ((HighlightInfo) highlights.elementAt(i) instanceof BoundsAccumulator)
            continue;
         // This is the component's inner area at its own origin. For example, width 200 with
         // insets 5 and 5 gives x 5 and width 190.
         Rectangle alloc = textComponent.getBounds();
         Insets insets = textComponent.getInsets();
         alloc.x = insets.left;
         alloc.y = insets.top;
         alloc.width -= insets.left + insets.right;
         alloc.height -= insets.top + insets.bottom;
         for (; i < nhighlights; i++) {
            HighlightInfo info = (HighlightInfo) highlights.elementAt(i);
            
            if (!(info instanceof BoundsAccumulator)) {
               info.getInfo().paintDecoration(g, info.getStart(),
                  info.getEnd(), alloc, textComponent);
            }
         }
      }
   }
   
   /**
    * Perform any rendering for possible highlights that should appear
    * as part of the given view.
    *
    * @param g the graphics context
    * @param p0 the starting offset into the view >= 0
    * @param p1 the ending offset into the view >= p0
    * @param bounds the allocated region to render into
    * @param c   the container
    * @param view the view that is being asked to render
    */
   @Override
   public void paint(Graphics g, int p0, int p1, Shape bounds, ActionTarget c, ElementView view) {
      
	   
      int nhighlights = highlights.size();
      // Only point highlights are painted here, walked from last to first.
      for (int i = nhighlights-1; i >= 0; --i) {
         Object tmp = highlights.elementAt(i);
         if (tmp instanceof BoundsAccumulator) {
            
            BoundsAccumulator info = (BoundsAccumulator) tmp;
            int start = info.getStart();
            int end = info.getEnd();
            // This matches a view that starts before the highlight and runs past its start, or one
            // that starts inside [start, end). For highlight 10-20, views 5-15 and 12-30 match,
            // and 20-30 does not.
            if ((p0 < start && p1 > start) || (p0 >= start && p0 < end)) {
               info.paintRange(g, p0, p1, bounds, c, view);
            }
         }
      }
   }
   
   /**
    * Called when the UI is being removed from the interface of
    * a text component.
    *
    * @param c the component
    */
   public void clearComponent(ActionTarget c) {
      // Methods that use textComponent need setComponent to be called again before they run.
      textComponent = null;
   }
   
   /**
    * Called when the UI is being installed into the
    * interface of a text component. Repaints the pending damage.
    *
    * @param c the component
    */
   public void setComponent(ActionTarget c) {
      textComponent = c;
      // Pending damage is repainted as soon as a component is installed.
      repaintDamage();
   }
   
   /**
    * Adds a highlight to the view.
    *
    * @param p0 the start offset of the highlight >= 0
    * @param p1 the end offset of the highlight >= p0
    * @exception DocumentException
    */
   public Object addHighlight(int p0, int p1, HighlightStyle p)
      throws DocumentException {
      DocumentLimits doc = textComponent.getDocument();
      // Every added highlight is a point highlight with the default painter, and its positions
      // follow later edits.
      HighlightInfo info = new BoundsAccumulator(this);
      info.info = defaultPainter;
      info.start = doc.createPosition(p0);
      info.end = doc.createPosition(p1);
      highlights.addElement(info);
      extendDamage(info, p0, p1);
      return info;
   }
      
   /**
    * Removes a highlight from the view.
    *
    * @param tag the tag that was obtained when the
    *   highlight was added.
    */
   public void removeHighlight(Object tag) {
      if (tag instanceof BoundsAccumulator) {
         BoundsAccumulator info = (BoundsAccumulator) tag;
         // A point highlight with no width or height adds no damage but is still removed.
         if (info.width > 0 && info.height > 0) {
            extendDamage(info, info.start.getOffset(), info.end.getOffset());
         }
      } else {
         HighlightInfo info = (HighlightInfo) tag;
         extendDamage(info, info.start.getOffset(), info.end.getOffset());
      }
      highlights.removeElement(tag);
      
   }

   /**
    * Repaints the areas and ranges of all highlights and clears them.
    */
   public void repaintDamage() {
      TextViewUI he = textComponent.getTextUI();
      
      // When enabled, point highlights are merged into one rectangle and the others into one
      // offset range; when disabled, everything merges into one offset range.
      boolean enable = isEnabled();
      
      if(enable) {
         int nhighlights = highlights.size();
         if (nhighlights == 0) {
            return;
         }
         int startOffset=0, endOffset=0;
         int minX=0, minY=0, maxX=0, maxY=0;
         boolean isFirst = true;
         
         for (int i = 0; i < nhighlights; i++) {
            HighlightInfo a = (HighlightInfo)highlights.elementAt(i);
            
            if(a instanceof BoundsAccumulator) {
               BoundsAccumulator e = (BoundsAccumulator)a;

               // The bounds start at 0, so the rectangle always reaches the origin; a single
               // highlight at 50,20 sized 10x5 repaints 0,0,60,25.
               minX = Math.min(minX, e.minX);
               minY = Math.min(minY, e.minY);
               maxX = Math.max(maxX, e.minX+e.width);
               maxY = Math.max(maxY, e.minY+e.height);
            } else {
            
               if(isFirst) {
                  isFirst = false;
                  startOffset = a.start.getOffset();
                  endOffset = a.end.getOffset();
               } else {
                  startOffset = Math.min(startOffset,
                     a.start.getOffset());
                  endOffset   = Math.max(endOffset,
                     a.end.getOffset());
               }
            }
         }
         
         // An empty rectangle, or one with zero width or height, is not repainted.
         if(minX != maxX && minY != maxY) {
            textComponent.repaint(minX, minY, maxX-minX, maxY-minY);
         }
         
         if(!isFirst)
            he.repaintRange(textComponent, startOffset, endOffset);
         // Every highlight is discarded after the repaint, not just the damaged ones.
         highlights.removeAllElements();
         
      } else {
         
         // Without a TextViewUI nothing is repainted, and the highlights are kept.
         if(he!=null) {
            int nhighlights = highlights.size();
            if (nhighlights == 0) {
               return;
            }
            int startOffset=0, endOffset=0;
            boolean isFirst = true;
            
            for (int i = 0; i < nhighlights; i++) {
               HighlightInfo a = (HighlightInfo)highlights.elementAt(i);
               
               if(isFirst) {
                  isFirst = false;
                  startOffset = a.start.getOffset();
                  endOffset = a.end.getOffset();
               } else {
                  startOffset = Math.min(startOffset,
                     a.start.getOffset());
                  endOffset   = Math.max(endOffset,
                     a.end.getOffset());
               }
            }
            
            he.repaintRange(textComponent, startOffset, endOffset);
            highlights.removeAllElements();
         }
      }
   }

   private final void extendDamage(HighlightInfo hinfo, int p0, int p1) {
      // Damage only grows to the union of the ranges given; 10-20 extended by 5-15 gives 5-20.
      if(damage == null) {
         damage = new DamageRange(this, p0, p1);
      } else {
         if(p0 < DamageRange.startOf(damage)) {
            DamageRange.setStartOf(damage, p0);
         }
         if(p1 > DamageRange.endOf(damage)) {
            DamageRange.setEndOf(damage, p1);
         }
      }
   }
   public final void flushDamage() {
      
      if(damage != null) {
         TextViewUI he = textComponent.getTextUI();
         
         // Any failure while repainting is caught and logged only when Log is enabled, and the
         // damage is cleared either way.
         try {
			he.repaintRange(textComponent, damage.getStart(), damage.getEnd());
		} catch (Throwable e) {
			if(Log.enabled){
				String msg = "[SpellerHighlighter].flushDamagedRange() th=" + e.getClass().getSimpleName();
				msg += "::" + e.getMessage();
				StackTraceElement[] es = e.getStackTrace();
				if(es!=null && es.length>0){
					msg += " at " + es[0].getMethodName() 
							+ "(" + es[0].getFileName()
							+ ":" + es[0].getLineNumber() + ")";
				}				
				Log.print(msg);
			}			
		}
         
         damage = null;
      }
   }
   

   public void setEnabled(boolean b) {
           this.enabled = b;
   }
   
   public boolean isEnabled(){
      return enabled;
   }

   public void moveHighlight(Object tag, int p0, int p1) throws DocumentException {
      DocumentLimits doc = textComponent.getDocument();
      
      if(tag instanceof BoundsAccumulator) {
         // highlighting a point.
         BoundsAccumulator info = (BoundsAccumulator)tag;
         
         if (info.width > 0 && info.height > 0) {
            textComponent.repaint(info.minX, info.minY, info.width, info.height);
         }
         
         // A zero size means a later removeHighlight adds no damage for this highlight.
         info.height = info.width = 0;
         
         info.start = doc.createPosition(p0);
         info.end = doc.createPosition(p1);

         // min and max keep the damage ordered even when p0 exceeds p1.
         extendDamage(info, Math.min(p0, p1), Math.max(p0, p1));
         
      } else {
         // highlighting a word.
         HighlightInfo info = (HighlightInfo)tag;
         
         int s = info.start.getOffset();
         int e = info.end.getOffset();
         info.start = doc.createPosition(p0);
         info.end = doc.createPosition(p1);
         
         // When one end is kept, only the span between the old and new other end is damaged;
         // moving 10-20 to 10-25 damages 20-25.
         if(p0 == s) {
            extendDamage(info, Math.min(e, p1), Math.max(e, p1));
         } else if(p1 ==  e) {
            extendDamage(info, Math.min(p0, s), Math.max(p0, s));
         } else {
            // When both ends move, the old and new ranges are both added, which widens the damage
            // to cover both.
            extendDamage(info, s, e);
            extendDamage(info, p0, p1);
         }
      }
   }
   
   public LayoutInfo[] getHighlights() {
      // The returned array is a snapshot, so later changes to the highlights do not affect it.
      LayoutInfo[] shar = new LayoutInfo[highlights.size()];
      highlights.copyInto(shar);
      return shar;
   }
   /**
    * To check for an existing error between a start and end offset. Avoids
    * the multiple error markers to clash with the existing ones in the doc.
    * @param start
    * @param end
    * @return true if a highlight covers exactly that range
    */
   public boolean isHighlighted(int start,int end){
      
      // Only an exact start and end match counts; overlapping highlights do not.
      LayoutInfo[] allHighlights = getHighlights ();
      for(int i = 0 ; i < allHighlights.length ; i++) {
         if(allHighlights[i].getStart() == start &&    
        	allHighlights[i].getEnd() == end) {
            return true;
         }
      }
      return false;
   }
   
   private DamageRange damage = null;
   private Vector highlights = new Vector();
   private ActionTarget textComponent;
   private boolean enabled = true;
   public static final TextDecorationPainter defaultPainter = 
      new WavePainter();

}
