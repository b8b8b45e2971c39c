/*
 * Handles an arc shape start tag while reading: it takes the element's own attributes from the
 * handler set, builds a ShapeObject with 19, and passes shape and attributes first to
 * XMLReader.startShape and then to XMLReader.placeShape. The end tag does nothing.
 */
package com.tf.write.model;

import com.tf.drawing.ShapeObject;
import com.tf.write.debug.Debug;

public class ArcShapeHandler extends TagHandler2 {
    final XMLReader reader;

    public ArcShapeHandler(XMLReader reader) {
    	super(reader);
    	this.reader = reader;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
    	AttributeSet2 attrs = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
    	String startAngle = (String)attrs.get(AttributeName.startAngle);
    	String endAngle = (String)attrs.get(AttributeName.endAngle);
    	String oAllowOverlap = (String)attrs.get(AttributeName.oAllowOverlap);
    	String oAllowInCell = (String)attrs.get(AttributeName.oAllowInCell);
    	Debug.check(false, "WordML 에서 v:arc 안나온다.");
    	ShapeObject shape = new ShapeObject(19);

    	XMLReader.startShape(reader, shape, attrs);

    	XMLReader.placeShape(reader, shape, attrs);
    }

    @Override
    public void end(XML.Tag tag) {}
	
}
