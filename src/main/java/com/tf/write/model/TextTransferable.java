package com.tf.write.model;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.StringWriter;

import javax.swing.text.Position;

/**
 * A Transferable subclass for inter application transfer of Text data. This
 * can translate between the different forms of string content: plain text,
 * string, reader, input stream.
 */
class TextTransferable extends TransferableBase {

   /**
    * Construct a transferable object for transfer within the
    * given container.
    */
   TextTransferable(ActionTarget container, int p0, int p1) {
      super(null, null);
      source = container;
      DocumentLimits model = container.getDocument();
      try {
         // Positions follow later edits, so removeRange removes the range where it is at that
         // time.
         startPosition = model.createPosition(p0);
         endPosition = model.createPosition(p1);

         // Plain data is captured before the type check, so sources that are not DocumentEditors
         // still supply it.
         plainData = container.getSelectedText();

         if (!(source instanceof DocumentEditor)) {
            return;
         }
         mimeType = ((DocumentEditor) source).getContentType();
         // An html content type fills htmlData; any other type that is not plain fills plainText,
         // and only plainText enables the richer flavors.
         if (mimeType.startsWith("text/plain") == false) {
            // text to binary encoding
            StringWriter sw = new StringWriter(endPosition.getOffset()
               - startPosition.getOffset());
            ((DocumentEditor) source).getEditorKit().write(sw, model, p0, p1);

            if (mimeType.startsWith("text/html")) {
               htmlData = sw.toString();
            } else {
               plainText = sw.toString();
            }
         }
      } catch (DocumentException bl) {
         // ignore
      } catch (java.io.IOException io) {
         // no WordML: plain text only
      }
   }

   /**
    * Remove the contents of the range being transferred. This is used by
    * a move operation to remove the source of the move after it has been
    * copied to the target. If the range was constructed with a start/end
    * Position, the positions will track the change and thus the associated
    * range will be removed from the document.
    */
   void removeRange() {
      // If position creation failed, or the range is empty, nothing is removed.
      if ((startPosition != null) && (endPosition != null)
         && (startPosition.getOffset() != endPosition.getOffset())) {
         try {
            source.getDocument().remove(startPosition.getOffset(),
               endPosition.getOffset() - startPosition.getOffset());
         } catch (DocumentException ble) {
            // can't remove
         }
      }
   }

   // --- Transferable methods ----------------------------------------

   /**
    * Returns an array of DataFlavor objects indicating the flavors the data
    * can be provided in.  The array should be ordered according to preference
    * for providing the data (from most richly descriptive to least descriptive).
    * @return an array of data flavors in which this data can be transferred
    */
   @Override
   protected DataFlavor[] getRicherFlavors() {
      // Without plainText there are no richer flavors, and getRicherData returns null as well.
      if (plainText == null) {
         return null;
      }
      try {
         // Three flavors are offered in the order String, Reader, InputStream. getRicherData
         // serves all three.
         DataFlavor[] flavorList = new DataFlavor[3];
         flavorList[0] = new DataFlavor(mimeType
            + ";class=java.lang.String");
         flavorList[1] = new DataFlavor(mimeType
            + ";class=java.io.Reader");
         flavorList[2] = new DataFlavor(mimeType
            + ";class=java.io.InputStream;charset=unicode");
         return flavorList;
      } catch (ClassNotFoundException cle) {
      }
      return null;
   }

   /**
    * Returns an object which represents the data to be transfered.  The class
    * of the object returned is defined by the representation class of the flavor.
    *
    * @param flavor the requested flavor for the data
    * @see DataFlavor#getRepresentationClass
    * @exception UnsupportedFlavorException if the requested data flavor is
    *              not supported.
    */
   @Override
   protected Object getRicherData(DataFlavor flavor)
      throws UnsupportedFlavorException {
      if (plainText == null) {
         return null;
      }
      return asType(plainText, flavor);
   }

   Position startPosition;
   Position endPosition;
   String plainText;
   String mimeType;
   ActionTarget source;

}
