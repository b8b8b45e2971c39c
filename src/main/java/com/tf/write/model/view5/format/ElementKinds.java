/*
 * Integer codes for why a measured run stopped, read without a prefix by LineMeasurer and stored
 * in LineRun.breakType. No code is defined for 8, and TYPE_OVERFLOW sits apart at 100.
 */
package com.tf.write.model.view5.format;

/**
 * LineMeasurer에서 쓰는 줄 나눔 종류의 상수.
 * @see com.tf.write.model.view5.format.LineMeasurer
 * @see com.tf.write.model.view5.format.LineRun
 */
public interface ElementKinds {
	
	int TYPE_EMPTY = 0;
	
	int TYPE_TEXT = 1;
	int TYPE_OBJECT = 2;
	int TYPE_SPACE = 3;
	int TYPE_TAB = 4;
	int TYPE_PARAGRAPH_END = 5;
	int TYPE_SYMBOL = 6;
	int TYPE_SHAPE = 7;
	int TYPE_FIELD_END = 9;
	int TYPE_FIELD_BEGIN = 10;
	int TYPE_SEQ_NUMBER = 11;
	
	int TYPE_SEQ_TEXT = 12; 
	int TYPE_EQ_FIELD = 13;
	int TYPE_LINE_BREAK = 14;
	int TYPE_OVERFLOW = 100;

}
