package com.tf.write.model.view5.format;

import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldContent;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.field.ShiftNode;
import com.tf.write.util.UnitConverter;

public class ShiftMeasurer {
	public static FieldMetrics 
	measureShifted(ShiftNode shifted, FieldContent fieldRuns, XMLDocument doc)
	{
		FieldNode content[] = shifted.getChildren();
		if(content == null)
			return null;
		
		// Only a single child is measured. Zero or several children yield null.
		if(content.length == 1){
		       FieldMetrics m = new FieldMetrics();
		       FieldMetrics shiftedM = FieldMeasurer.measureNode(content[0], fieldRuns, doc);
		       
		       // A missing offset counts as 0 pixels.
		       int offset = shifted.getOffset() != null? 
		    		   UnitConverter.toPixels(shifted.getOffset().floatValue()): 0;
		    		   
		       // True for UP with a non-negative offset, or another direction with a negative
		       // offset. Only then is the offset added to the ascent; otherwise it is added to the descent.
		       boolean sign = shifted.getDirection().equalsIgnoreCase("UP") ? 
		    		   (offset >= 0) : (offset < 0);

		       if(sign){
		    	       m.setAscent(shiftedM.getAscent() + Math.abs(offset));
		    	       m.setDescent(shiftedM.getDescent());
		       }
		       else{
		    	       m.setAscent(shiftedM.getAscent());
		    	       m.setDescent(shiftedM.getDescent() + Math.abs(offset));
		       }
		       m.setWidth(shiftedM.getWidth());
		       
		       return m;
		}
		else if(content.length > 1);
			
		
		return null;
	}
}
