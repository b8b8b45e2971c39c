package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

/**
 * 빈 이미지 삽입 액션
 */
@SuppressWarnings("serial")
public class InsertBlankImageAction extends DocumentInsertAction {
	
	/**
	 * 이미지 인서션 태그
	 */
	private static XML.Tag[] TAGS = new XML.Tag[] {
		XML.Tag.PICT
	};
	
	public InsertBlankImageAction() {
		super("InsertBlankImageAction", TAGS, XML.Tag.INSERT_TARGET);
	}
	
	/**
	 * 빈 그림 조각을 만들어 삽입한다.
	 * @param e ActionEvent
	 */
    @Override
    public void actionPerformed(ActionEvent e) {

    	final StringBuffer sbXml = new StringBuffer();
    	sbXml.append("<?StartFragment?>");
    	sbXml.append("<w:pict>");
    	// a picture shape without an image: it shows as an empty frame
    	sbXml.append("<v:shape type=\"#_x0000_t75\" style=\"width:72pt;height:72pt\"></v:shape>");
    	sbXml.append("</w:pict>");
    	sbXml.append("<?EndFragment?>");
 
    	try{
            byte[] buf = sbXml.toString().getBytes("UTF-8");
            super.setContent(buf);
    	}
    	catch (UnsupportedEncodingException ee) {
        }

        super.actionPerformed(e);
    }
}
