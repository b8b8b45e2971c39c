/*
 * Adds glyph widths and positions to a MetricLineBase line. The default arrays hold CAPACITY
 * widths and one more position than that. setMetrics swaps in the caller's arrays and count as
 * they are, without copying them or checking their lengths.
 */
package com.tf.write.model.view5.format;

import com.tf.write.model.Element;

/**
 * 줄의 측정 정보에 글자 폭과 위치 배열을 더한 객체.
 */
class MetricLine extends MetricLineBase {
	
	static final int CAPACITY = 10;
	
	int count;
	
	float glyphWidths[] = new float[CAPACITY];
	int positions[] = new int[CAPACITY+1];
	
	MetricLine(){
	}

	MetricLine(float x, int y, int width, int baseline, int lineHeight, int end, int startIndent, int endIndent, 
		int indentX, int indentWidth, int descent, Element owner, boolean firstInPara)
	{
		super(x, y, width, baseline, lineHeight, end, startIndent, endIndent, indentX, indentWidth, descent, owner, firstInPara);
	}	

	void setMetrics(int count, float x[], int y[]){
		this.count = count;
		this.glyphWidths = x;
		this.positions = y;
	}

}
