/*
 * Turns each text box tag into an EztTextBox on the reader's inline shape list, without running
 * the superclass start.
 */
package com.tf.write.model;

import com.tf.drawing.EztTextBox;

/**
 * eqn 속성을 읽어 텍스트 상자를 만들고 인라인 도형 목록에 추가하는 핸들러
 */
public class TextBoxHandler extends TagHandler2 {

	final XMLReader reader;

	public TextBoxHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet) {

		String eqn = (String) ((AttributeSet2) attributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES))
				.getAttribute(AttributeName.eqn);


		EztTextBox eztTextBox = new EztTextBox();

		// A box is added even when eqn is absent, just without an equation set.
		if(eqn != null){
			eztTextBox.setEqn(eqn);
		}
		
		reader.getInlineShapes().add(eztTextBox);
	}
}
