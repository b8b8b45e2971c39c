/*
 * Inserts a run whose fldChar has type separate by handing the fragment bytes and a tag list of P
 * to DocumentInsertAction; actionPerformed always ends by delegating to the superclass. getBytes
 * encodes the fragment with the platform default charset.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * MSWord 에서 fldChar tag 와 관련이 있다.
 */
public class InsertSeparateAction extends DocumentInsertAction {
	public static final String SEPARATE_FRAGMENT = "<?StartFragment?>"
			+ "<w:r><w:rPr></w:rPr><w:fldChar w:fldCharType=\"separate\" /></w:r>"
			+ "<?EndFragment?>";
	  
	private static XML.Tag[] SEPARATE_TAGS = { XML.Tag.P };
	
	public InsertSeparateAction(){
		super("InsertSeparate", SEPARATE_FRAGMENT.getBytes(), SEPARATE_TAGS, XML.Tag.BODY);
	}

  @Override
  public void actionPerformed(ActionEvent e) {
      DocumentEditor editor = getEditor(e);
      if (ModelUtil.checkEditable(editor.getInputAttributes())) {
      }
      super.actionPerformed(e);
  }
}
