/*
 * Picture attribute visitor that only writes each attribute name and value to the debug log and
 * builds nothing from them.
 */
package com.tf.write.model;

import java.util.Enumeration;

import com.tf.common.debug.Debug;

class PictHandler
    extends AttributeVisitor
{
	final ModelBuilder owner;

    /**
     * Made by the conversion (ModelReader.convert) for each picture.
     */
    PictHandler(ModelBuilder owner) {
    	super(owner, null);
    	this.owner = owner;
    }
    

    /**
     * Created lazily by the first getShape call; later calls return the same instance.
     */
    private com.tf.writefilter.xmlmodel.vml.Shape shape = null;

    private com.tf.writefilter.xmlmodel.vml.Shape getShape() {
    	if (shape == null) {
    		shape = new com.tf.writefilter.xmlmodel.vml.Shape();
    	}
    	return shape;
    }

    @Override
    public void visitAttributes(AttributeSet2 attrs) {
		// One log line per attribute, in the order the enumeration returns the names.
		Enumeration	enu = attrs.getAttributeNames();
		while(enu.hasMoreElements()) {
		    Object key = enu.nextElement();
		    Object value = attrs.getAttribute(key);
		    Debug.log("W_PICT : key : " + key + ", value : " + value);

		}
    }
}
