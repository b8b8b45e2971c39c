/*
 * Builds the markup for a new shape and hands it to DocumentInsertAction for insertion.
 * insertShape assembles a paragraph holding a picture fragment with either a group or a single
 * shape, whose id, shape type and twip position and size come from its arguments, adds an empty
 * text box for text shape types, and stores the UTF-8 bytes as content. actionPerformed adds
 * nothing of its own.
 */
package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

import com.tf.drawing.util.DrawingUtil;

/**
 * 도형 인서션 액션
 */
@SuppressWarnings("serial")
public class InsertShapeAction extends DocumentInsertAction {

    /**
     * tag 지정 
     */
	private static XML.Tag[] TAGS = new XML.Tag[] {
		XML.Tag.PICT
	};

	public InsertShapeAction() { 
		super("insert-shape-action", TAGS, XML.Tag.INSERT_TARGET);  
	} 
	
	/**
	 * 엑션 퍼폼
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
        super.actionPerformed(e);
	}
	
	/**
	 * 도형 AML 을 만들어 삽입할 내용으로 지정한다.
	 */
	 public void insertShape(String textboxId, int eztshapeType, 
	    		Rectangle rect, boolean isGroup) {

	        // The fragment markers sit inside the w:p element, so the inserted picture comes
	        // wrapped in its own paragraph.
	        StringBuffer sbXml = new StringBuffer();
	        
	        sbXml.append("<w:p>");	        
	        sbXml.append("<?StartFragment?>");
	    	sbXml.append("<w:pict>");
	    	
	    	if (isGroup){
	    		sbXml.append("<v:group id=\"");
	    	}
	    	else{
	        	sbXml.append("<v:shape id=\"");
	    	}
	    	
	    	// Rectangle values go in unchanged as twips with z-index 1: rect (100, 200, 1440, 720)
	    	// and type 202 give type "#_x0000_t202" and
	    	// margin-left:100twip;margin-top:200twip;width:1440twip;height:720twip.
	    	sbXml.append(textboxId).append("\" type=\"#_x0000_t").append(eztshapeType)
    	                         .append("\" style=\"position:absolute;left:0;text-align:left;margin-left:")
	    	                     .append(rect.x).append("twip;margin-top:").append(rect.y)
	    	                     .append("twip;width:").append(rect.width).append("twip;height:")
	    	                     .append(rect.height).append("twip;z-index:1\">");
	    	
	    	// 202: 텍스트 상자 도형
	    	if(eztshapeType == 202 || 
	    			 DrawingUtil.isTextShape(eztshapeType)){
	    		// The text box holds one empty paragraph whose paragraph mark and run carry the
	    		// same font settings.
	    		sbXml.append("<v:textbox>");
	    		sbXml.append("<w:txbxContent>");
	    		sbXml.append("<w:p><w:pPr><w:rPr><w:rFonts w:hint=\"fareast\" />" +
	    				"<wx:font wx:val=\"바탕\" /></w:rPr></w:pPr><w:r><w:rPr>" +
	    				"<w:rFonts w:hint=\"fareast\" /><wx:font wx:val=\"바탕\" />" +
	    				"</w:rPr>" +
	    				"<w:t></w:t></w:r></w:p>");	
	    		sbXml.append("</w:txbxContent>");									
	    		sbXml.append("</v:textbox>");
	    	}
	    	// Square wrapping is written for every shape, group or single.
	    	sbXml.append("<w10:wrap type=\"square\" />");
	    	if (isGroup){
	    		sbXml.append("</v:group>");
	    	}
	    	else{
	        	sbXml.append("</v:shape>");
	    	}
	    	sbXml.append("</w:pict>");
	    	sbXml.append("<?EndFragment?>");	    	
	    	sbXml.append("</w:p>");	    	

        	
	    	try{
        		byte[] buf = sbXml.toString().getBytes("UTF-8");
        		// UTF-8 is a charset every Java platform must support, so this exception is not
        		// expected.
        		super.setContent(buf);
        	}
        	catch (UnsupportedEncodingException ee) {
        		
	        }
	            
	    }	
}
