/*
 * Gathers the base64 text of a binary-data element into the reader's buffer between startTag and
 * endTag, then decodes it into bytes. In the body the bytes are kept in the settings and turned
 * into an Image in the document's drawing-group image store. A numeric name becomes the image's ID
 * in the store. Any other name gets a new index, recorded in the reader's external source map. The
 * two calls must come in pairs, because endTag reads the buffer and name that startTag set up.
 */
package com.tf.write.model;

import com.tf.common.imageutil.Image;
import com.tf.common.imageutil.reader.ImageTypeDetector;
import com.tf.common.util.Base64Util;
import com.tf.drawing.util.ImageConverter;
import com.tf.write.debug.Debug;

public class BinDataHandler extends TagHandler2
{
  /**
   * Shared reader whose binary-data buffer and collecting flag this handler switches on in
   * startTag and off in endTag.
   */
  final XMLReader reader;
  /**
   * The wName attribute of the current element; it is set only on the body path of startTag and
   * read by endTag.
   */
  private String binName = null;

  public BinDataHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs) {
    super.startTag(tag, attrs);

    // In skipping mode a fresh buffer is still started, so the element's text is gathered even
    // though it is never stored.
    if (XMLReader.isSkipping(reader)) {
      XMLReader.setCollectingBinData(reader, true);
      XMLReader.setBinData(reader, new StringBuffer());
    }

    // Outside the state checked by XMLReader.isInBody, only the buffer setup above happens.
    if (!XMLReader.isInBody(reader))
      return;

    // Turns collection on and starts an empty buffer; the element's text then builds up there
    // until endTag reads it.
    XMLReader.setCollectingBinData(reader, true);
    AttributeSet2 atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    this.binName = ((String)atts.getAttribute(AttributeName.wName));
    this.binName.lastIndexOf("/");
    XMLReader.setBinData(reader, new StringBuffer());
  }

  @Override
  public void endTag(XML.Tag tag) {
    if (XMLReader.isSkipping(reader)) {
      XMLReader.setCollectingBinData(reader, false);
      // Newlines are removed before decoding. A length that is not a multiple of four only prints
      // a stack trace, and decoding still runs.
      String b64Str = XMLReader.getBinData(reader).toString().replaceAll("\n", "");
      if (b64Str.length() % 4 != 0) {
        Thread.dumpStack();
      }

      Base64Util.decode(b64Str);
    }
    byte[] imgRaw;
    if (!XMLReader.isInBody(reader)) {
      if (XMLReader.isDebug(reader)) {
        System.out.println("body 아닌곳에 binData 가 끝났다!!!!");
      }
      return;
    }
    // Same clean-up as the skipping branch: for example QUJD\nREVG becomes QUJDREVG, length 8,
    // which passes the multiple-of-four check.
    String b64Str = XMLReader.getBinData(reader).toString().replaceAll("\n", "");
    if (b64Str.length() % 4 != 0) {
      Thread.dumpStack();
    }
    imgRaw = Base64Util.decode(b64Str);

    XMLReader.getSettings(reader).putBinary("binData" + this.binName, imgRaw);

    if (this.binName != null) {
      
      int imageIndexStart = this.binName.lastIndexOf("//");

      int imageIndexEnd = this.binName.lastIndexOf(".");
      if(imageIndexEnd < 0){
      	imageIndexEnd = this.binName.length();
      }
      String strImageIndex = this.binName.substring(imageIndexStart+2, imageIndexEnd);
      
      
      // Detection order decides the code: PNG gives 4, BMP 0, WMF 3 and JPEG 1, and unrecognized
      // data also gets 1.
      int type  = -1;
      try {
    	  
    	// check image type
          // PNG
          if(ImageTypeDetector.isPng(imgRaw)) {
          	type = 4;
          // BMP
          } else if(ImageTypeDetector.isBmp(imgRaw)) {
          	type = 0;
          // WMF
          } else if(ImageTypeDetector.isWmf(imgRaw)) {
          	type = 3;
          // JPG
          } else if(ImageTypeDetector.isJpeg(imgRaw)) {
          	type = 1;
          } else {
          	type = 1;
          }

          // 숫자가 아닌 이름은 아래의 NumberFormatException 처리로 넘긴다.
          Integer.parseInt(strImageIndex);
          
          try {
      			Image img = toImage(imgRaw, type);
      			
      	        // A numeric name is used as the image's own ID in the store. Any failure in
      	        // conversion or storing is printed, and the element is otherwise dropped.
      	        int oldImageID = Integer.parseInt(strImageIndex);
      	        reader.xmlDocument.getDrawingGroup().getImageStore().putImage(img, oldImageID);
      	        
      		} catch (Throwable e) {
      			e.printStackTrace();
      		}
          
      	} catch (NumberFormatException ex) {
      		
      		try {
      			// A non-numeric name gets a new index, recorded under that name in the
      			// XMLReader.getExtSourceMap map for later lookups.
      			Image img = toImage(imgRaw, type);
      	        int newImageIndex = reader.xmlDocument.getDrawingGroup().getImageStore().addImage(img);
      	        XMLReader.getExtSourceMap(reader).put(strImageIndex, new Integer(newImageIndex));
      	        
      		} catch (Throwable e) {
      			// For a non-numeric name a failure is silent, apart from an assertion when
      			// Debug.DEBUG is on.
      			if(Debug.DEBUG){
      				Debug.assertTrue(false);
      			}
      		}
      		
      }
    }
    // Clearing the buffer and the flag ends collection, so later text is not added to this
    // element's data.
    XMLReader.setBinData(reader, null);
    XMLReader.setCollectingBinData(reader, false);
  }

  /** The image of the data; BMP and WMF images are converted before they are stored. */
  private static Image toImage(byte[] imgRaw, int type) throws java.io.IOException {
    // The type code chosen in endTag stays on the Image, while the BMP/WMF check is run again on
    // the raw bytes.
    Image img = new Image(imgRaw, type);
    if(ImageTypeDetector.isBmp(imgRaw) || ImageTypeDetector.isWmf(imgRaw)){
      img = ImageConverter.convert(img);
    }
    return img;
  }
}
