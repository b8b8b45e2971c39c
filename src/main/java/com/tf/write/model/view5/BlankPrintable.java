/*
 * A Printable that draws nothing but reports PAGE_EXISTS, so DuplexPageable can print an empty
 * side where no source page maps.
 */
package com.tf.write.model.view5;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

class BlankPrintable implements Printable {

   final DuplexPageable owner;

   BlankPrintable(DuplexPageable owner) {
      this.owner = owner;
   }

   public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
      return PAGE_EXISTS;
   }
}
