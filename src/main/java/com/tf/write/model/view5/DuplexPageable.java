/*
 * Wraps a Pageable so that one side of a manual duplex job can be printed. getPrintable and
 * getPageFormat turn an output index into a source index through mapIndex: the front pass takes
 * even source indices, and after markBackSide() the back pass takes odd ones, either of them
 * optionally in reverse. A source index outside the source becomes a blank page that uses the
 * nearest valid page's format. The page count is fixed from the source at construction.
 */
package com.tf.write.model.view5;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class DuplexPageable implements Pageable {

   private Pageable source;

   private boolean frontFirst;
   private boolean reversed;
   private boolean flipOdd;

   private int pageTotal;
   private boolean backSide = false;

   public DuplexPageable(Pageable source, boolean frontFirst, boolean reversed, boolean flipOdd) {

      this.source = source;
      this.frontFirst = frontFirst;
      this.reversed = reversed;
      this.flipOdd = flipOdd;

      if (frontFirst) {
         // Equals ceil(n/2): with 5 source pages there are 3 output pages.
         this.pageTotal = source.getNumberOfPages() / 2 + source.getNumberOfPages() % 2;
      } else { // back first
         // Equals ceil((n+1)/2): with 4 or 5 source pages there are 3 output pages.
         this.pageTotal = (source.getNumberOfPages() + 1) / 2 + (source.getNumberOfPages() + 1) % 2;
      }
   }

   /**
    * This is a one-way switch with no reset, so call it between the front pass and the back pass.
    */
   public void markBackSide() {
      backSide = true;
   }

   /**
    * Example with 5 pages front-first (total 3): the front side gives 0,2,4, or 4,2,0 when
    * reversed. The back side gives 1,3,5, and 5 falls outside and prints blank.
    */
   private int mapIndex(int pageIndex) {

      if (!backSide) {
         if (frontFirst) {

            if (reversed) {
               pageIndex = pageTotal - 1 - pageIndex;
            }
            return pageIndex * 2;
         } else { // back first

            if (flipOdd) {
               pageIndex = pageTotal - 1 - pageIndex;
            }
            return pageIndex * 2;
         }
      } else { // back side
         if (frontFirst) {

            if (flipOdd) {
               pageIndex = pageTotal - 1 - pageIndex;
            }
            return pageIndex * 2 + 1;
         } else { // back first

            if (reversed) {
               pageIndex = pageTotal - 1 - pageIndex;
            }
            // Index 0 maps to -1, so a back-first back side starts with a blank page.
            return pageIndex * 2 - 1;
         }
      }
   }

   private Printable printableAt(int sourcePageIndex) {

      // Covers both the -1 from a back-first back side and indices past the last page.
      if (sourcePageIndex < 0 || source.getNumberOfPages() <= sourcePageIndex) {
         return new BlankPrintable(this);
      } else {
         return source.getPrintable(sourcePageIndex);
      }
   }

   private PageFormat pageFormatAt(int sourcePageIndex) {

      // Out-of-range indices borrow the first or last page's format, so a blank side keeps a real
      // page size.
      if (sourcePageIndex < 0) {
         return source.getPageFormat(0);
      } else if (source.getNumberOfPages() <= sourcePageIndex) {
         return source.getPageFormat(source.getNumberOfPages() - 1);
      } else {
         return source.getPageFormat(sourcePageIndex);
      }
   }

   public Printable getPrintable(int pageIndex) {

      return printableAt(mapIndex(pageIndex));
   }

   public PageFormat getPageFormat(int pageIndex) {

      return pageFormatAt(mapIndex(pageIndex));
   }

   public int getNumberOfPages() {

      return pageTotal;
   }
}
